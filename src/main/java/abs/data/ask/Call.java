/*
 * Async call contract: enqueue reports to a Callback, with cancel and clone.
 */
package abs.data.ask;

import abs.data.Ibs;

public interface Call<T extends Ibs> {
    void enqueue(Callback<T> callback);
    void cancel();
    Call<T> clone();
}
