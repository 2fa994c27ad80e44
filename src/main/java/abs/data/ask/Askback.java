/*
 * Callback base that shows each failure message as an error toast; subclasses implement success.
 */
package abs.data.ask;

import abs.util.Toast;

public abstract class Askback<T> implements Callback<T> {
    @Override
    public void failure(int code, String failure) {
        Toast.error(failure);
    }

    @Override
    public abstract void success(T data);
}
