/*
 * Lists the device's images in a grid, optionally behind a camera tile, and returns the chosen
 * paths as the activity result. The selected list is shared: the adapter draws check marks from
 * it, bindMenu shows its count and done() returns it. A tap in single mode returns at once, while
 * in multi mode it toggles a check mark up to max. A camera photo replaces any selection and
 * returns at once in either mode.
 */
package abs.ui;

import abs.R;
import abs.ui.adapter.AbbAdapter;
import abs.util.Toast;
import abs.widget.Titlebar;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册界面：从设备的图片中选择图片，返回其路径
 * <p>
 * Extras: select_count_mode 0 picks one image and returns at once, 1 picks up to
 * max_select_count (default 9) and returns on the menu button; show_camera puts a camera tile
 * first. The result holds the paths under select_result.
 */
public class AlbumUI extends AbsUI implements AdapterView.OnItemClickListener {

	public static final String SELECT_COUNT_MODE = "select_count_mode";
	public static final String MAX_SELECT_COUNT = "max_select_count";
	public static final String SHOW_CAMERA = "show_camera";
	public static final String SELECT_RESULT = "select_result";

	private static final int REQUEST_CAMERA = 1;
	/** The camera tile's entry in the list, ahead of the image paths. */
	private static final String CAMERA = "";

	private int mode;
	private int max;
	/**
	 * Paths in tap order; done() puts this same list into the result intent.
	 */
	private ArrayList<String> selected = new ArrayList<>();
	private AbbAdapter<String> adapter;
	/**
	 * Remembers the camera's output file until onActivityResult, which takes the photo's path from
	 * here.
	 */
	private File cameraFile;

	@Override
	public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder builder) {
		return builder.title(R.string.abs_album_title).build();
	}

	@Override
	public int bindUILayout() {
		return R.layout.abs_album;
	}

	@Override
	public void bindUIValue(Bundle savedInstanceState) {
		// Without the extra the screen picks several images.
		mode = getIntent().getIntExtra(SELECT_COUNT_MODE, 1);
		max = getIntent().getIntExtra(MAX_SELECT_COUNT, 9);

		List<String> paths = new ArrayList<>();
		if (getIntent().getBooleanExtra(SHOW_CAMERA, false))
			paths.add(CAMERA);
		paths.addAll(queryImages());

		adapter = new AbbAdapter<String>(this) {
			@Override
			public int newItemView(int position) {
				return R.layout.abs_album_item;
			}

			@Override
			public void bindItemValue(Holder holder, String path) {
				boolean camera = CAMERA.equals(path);
				holder.setVisibility(R.id.abs_album_camera, camera ? View.VISIBLE : View.GONE);
				// A check mark shows for each path in selected, so a notifyDataSetChanged after
				// each change redraws them.
				holder.setVisibility(R.id.abs_album_check, selected.contains(path) ? View.VISIBLE : View.GONE);
				if (camera)
					holder.setImage(R.id.abs_album_image, 0);
				else
					holder.setImage(R.id.abs_album_image, path);
			}
		};
		adapter.data(paths);
		GridView grid = (GridView) findViewById(R.id.abs_album_grid);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		bindMenu();
	}

	/**
	 * The paths of the device's images, newest first.
	 */
	private List<String> queryImages() {
		List<String> paths = new ArrayList<>();
		// Reads only the file path column of external images, newest added first.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves the list empty, so the grid then holds at most the camera tile.
		if (cursor != null) {
			while (cursor.moveToNext())
				paths.add(cursor.getString(0));
			cursor.close();
		}
		return paths;
	}

	private void bindMenu() {
		// The count shows only in multi mode, e.g. "(2/9)" after the done label with two picked
		// and the default max.
		if (mode == 1)
			setMenuText(getString(R.string.abs_album_done) + "(" + selected.size() + "/" + max + ")");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = adapter.getItem(position);
		if (CAMERA.equals(path)) {
			// The timestamp in the name gives each shot its own file in the app's external cache
			// folder.
			cameraFile = new File(getExternalCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
			startActivityForResult(intent, REQUEST_CAMERA);
		} else if (mode == 0) {
			selected.clear();
			selected.add(path);
			done();
		} else {
			if (selected.contains(path)) {
				selected.remove(path);
			} else if (selected.size() >= max) {
				Toast.info("最多只能选择" + max + "张图片");
				return;
			} else {
				selected.add(path);
			}
			adapter.notifyDataSetChanged();
			bindMenu();
		}
	}

	@Override
	public void onMenuClick() {
		if (selected.isEmpty())
			Toast.info("请选择图片");
		else
			done();
	}

	private void done() {
		Intent intent = new Intent();
		intent.putStringArrayListExtra(SELECT_RESULT, selected);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this screen's camera request with a success result is taken; a cancelled shot
		// leaves the selection as it was.
		if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null) {
			selected.clear();
			selected.add(cameraFile.getAbsolutePath());
			done();
		}
	}
}
