/*
 * Exercises the library's Dialog builder and Toast helpers on a titled activity under Robolectric.
 * Each dialog is built with Dialog.with(ui), given a title and one kind of content, shown, and
 * then inspected through its view ids. Button and item clicks are checked to reach the supplied
 * listener. Loading and dismiss are static calls that take the activity. Toast is checked through
 * ShadowToast for its text and for which style view is visible.
 */
package abs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import abs.R;
import abs.ui.AblUITest;
import abs.ui.adapter.AbbAdapter;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Dialog shows an alert, a confirm, a list, a custom view and a progress; Toast shows its styles. */
@RunWith(RobolectricTestRunner.class)
public class DialogToastTest {

    /**
     * Host activity for every dialog; init builds a new one before each test.
     */
    private AblUITest.TitleUI ui;

    @Before
    public void init() {
        // The Toast calls below take no context, so the application is registered with Util before
        // anything is shown.
        Util.init(RuntimeEnvironment.getApplication());
        ui = Robolectric.buildActivity(AblUITest.TitleUI.class).setup().get();
    }

    @Test
    public void alertAndConfirmReachTheirListener() {
        Dialog alert = Dialog.with(ui).title("T").error("broken").button("OK").show();
        assertTrue(alert.isShowing());
        assertEquals("broken", ((TextView) alert.findViewById(R.id.abs_dialog_message)).getText().toString());
        assertEquals(View.VISIBLE, alert.findViewById(R.id.abs_dialog_error).getVisibility());
        // The one-button alert is closed through the cancel id.
        alert.findViewById(R.id.abs_dialog_button_cancel).performClick();

        final List<Boolean> clicks = new ArrayList<>();
        // button(no, yes, listener) reports the pressed button as isSure: cancel gives false and
        // sure gives true, and the list records them in click order.
        Dialog confirm = Dialog.with(ui).title("T").warning("sure?").button("No", "Yes", new Dialog.OnButtonClick() {
            @Override
            public void onClick(Dialog dialog, boolean isSure) {
                clicks.add(isSure);
            }
        }).show();
        confirm.findViewById(R.id.abs_dialog_button_cancel).performClick();
        confirm.findViewById(R.id.abs_dialog_button_sure).performClick();
        assertEquals(Arrays.asList(false, true), clicks);
    }

    @Test
    public void listCustomAndProgress() {
        final List<String> picked = new ArrayList<>();
        Dialog list = Dialog.with(ui).title("Pick").list(Arrays.asList("x", "y"), new Dialog.StringAdapter() {
            @Override
            public void itemClick(Dialog dialog, String item, int position) {
                picked.add(item);
            }
        }).show();
        GridView grid = (GridView) list.findViewById(R.id.abs_dialog_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 is the second entry, so itemClick receives "y".
        grid.performItemClick(null, 1, 0);
        assertEquals(Arrays.asList("y"), picked);

        TextView custom = new TextView(ui);
        Dialog view = Dialog.with(ui).title("C").custom(custom).show();
        // custom(view) puts the given view itself into the dialog's content layout, which the test
        // checks through the view's parent.
        assertEquals(view.findViewById(R.id.abs_dialog_content_layout), custom.getParent());

        // loading and dismiss take only the activity, so the progress dialog they show is fetched
        // as ShadowDialog's latest dialog.
        Dialog.loading(ui);
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // loading was given no text, so the default loading text from the library's resources is
        // expected.
        assertEquals("加载中…", ((TextView) progress.findViewById(R.id.abs_load_text)).getText().toString());
        Dialog.dismiss(ui);
        assertFalse(progress.isShowing());
    }

    @Test
    public void toastShowsEachStyle() {
        Toast.success("saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        // Each toast style is told apart by which marker view inside the toast's layout is
        // visible.
        assertEquals(View.VISIBLE, ShadowToast.getLatestToast().getView().findViewById(R.id.abs_toast_success).getVisibility());
        Toast.error("failed");
        assertEquals(View.VISIBLE, ShadowToast.getLatestToast().getView().findViewById(R.id.abs_toast_error).getVisibility());
        // info also accepts a string resource id, which is resolved to its text before showing.
        Toast.info(R.string.abs_load_empty);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, ShadowToast.getLatestToast().getView().findViewById(R.id.abs_toast_info).getVisibility());
    }
}
