/*
 * Collects and submits an after-sale refund request for one goods line of an order. The order, the
 * goods line and the order id come from intent extras when the title bar is built. bindUIValue
 * then fills in the phone, the quantity and the computed amount, and draws the photo row.
 * Submitting checks the reason and uploads each picked image, with uploadCount counting the
 * replies down. The refund request goes out after the last reply, or at once when there are no
 * images. Success swaps the form panel for the done panel and sets RESULT_OK, which back and the
 * back key also rely on.
 */
package com.cyvetor.spot.ui;

import abs.data.Api;
import abs.data.Splite;
import abs.data.ask.Callback;
import abs.ui.AbsUI;
import abs.ui.AlbumUI;
import abs.util.Bitmaps;
import abs.util.Dialog;
import abs.util.Toast;
import abs.util.Util;
import abs.widget.Titlebar;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.cyvetor.spot.R;
import com.cyvetor.spot.SpotAsk;
import com.cyvetor.spot.UploadAsk;
import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.MineOrder;
import com.cyvetor.spot.data.Upload;
import com.cyvetor.spot.util.Tools;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MineOrder2RefundUI extends AbsUI {

	private String oid;
	/**
	 * Refund type sent to the server: 1 for the first picker entry, 2 for the second; it stays 1
	 * if the picker is never opened.
	 */
	private int type = 1;
	@Bind(R.id.refund_apply)
	LinearLayout refundApply;
	@Bind(R.id.refund_ok)
	FrameLayout refundOk;
	@Bind(R.id.refund_type_des)
	TextView refundTypeDes;
	@Bind(R.id.refund_num_des)
	TextView refundNumDes;
	@Bind(R.id.refund_des)
	EditText refundDes;
	@Bind(R.id.refund_money)
	TextView refundMoney;
	@Bind(R.id.refund_photo_list)
	LinearLayout refundPhotoList;
	@Bind(R.id.refund_tel_des)
	TextView refundTelDes;
	@Bind(R.id.refund_tel)
	LinearLayout refundTel;
	@Bind(R.id.refund_submit)
	TextView refundSubmit;
	private MineOrder order;
	private MineOrder.OrderGoods goods;
	private String money;
	private String des;
	/**
	 * Local paths of the picked photos in display order; the add tile and the picker keep the list
	 * at three or fewer.
	 */
	private List<String> images = new ArrayList<>();

	@Override
	public Titlebar.Builder bindUITitleBar(Titlebar.TitleBuilder titleBar) {
		order = getIntent().getParcelableExtra("order");
		oid = getIntent().getStringExtra("intent:id");
		goods = getIntent().getParcelableExtra("intent:item");

		return titleBar.title("申请售后").build();
	}

	@Override
	public int bindUILayout() {
		return R.layout.ui_mine_order_2_refund;
	}

	@Override
	public void bindUIValue(Bundle state) {
		ButterKnife.bind(this);

		String tel = getIntent().getStringExtra("intent:other");
		// Only the part before the first ";" is shown and later dialed.
		if (!Util.isEmpty(tel) && tel.indexOf(";") != -1) {
			tel = tel.split(";")[0];
		}
		refundTelDes.setText(tel);
		refundNumDes.setText(goods.num);
		// Starts from the full quantity of the goods line, so goods.num must parse as an int here.
		bindRefundMoney(Integer.parseInt(goods.num));
		bindPhotoItem();
	}

	/**
	 * Shares the paid amount, less courier, out by the line's share of paid plus coupon. For
	 * example, payMny 110, storeCourier 10, couponMny 20, price 30 and num 2 give payMny 100, mny
	 * 120, nmny 60 and money 100 × 0.5 = 50. If any field fails to parse, the plain num × price is
	 * used instead.
	 */
	public void bindRefundMoney(int num) {
		float money = 0;
		try {
			float payMny = Float.parseFloat(order.payMny) - Float.parseFloat(order.storeCourier);
			float mny = payMny + Float.parseFloat(order.couponMny);
			float nmny = num * Float.parseFloat(goods.price);
			money = payMny * (nmny / mny);
		} catch (Exception e) {
			money = num * Float.parseFloat(goods.price);
		}
		// "#0.00" always gives two decimals, so 50 becomes "50.00"; the tag keeps the bare number
		// that submit sends, and the text adds the currency sign.
		String m = new DecimalFormat("#0.00").format(money);
		refundMoney.setTag(m);
		refundMoney.setText("￥" + m);
	}

	@OnClick({R.id.refund_type, R.id.refund_num, R.id.refund_tel, R.id.refund_submit})
	void onClick(View view) {
		switch (view.getId()) {
			case R.id.refund_type:
				final OptionsPickerView<String> tPop = new OptionsPickerView<>(this);
				final ArrayList<String> opt = new ArrayList<>();
				opt.add("仅退款");
				// The second option is offered only when order.status is "6".
				if ("6".equals(order.status)) {
					opt.add("退款退货");
				}
				Tools.optionsPicker(tPop);
				tPop.setPicker(opt);
				tPop.setCyclic(false);
				tPop.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1, int option2, int options3) {
						// options1 is zero-based, so the first entry gives type 1.
						type = options1 + 1;
						refundTypeDes.setText(opt.get(options1));
					}
				});
				tPop.show();
				break;
			case R.id.refund_num:
				try {
					OptionsPickerView<String> nPop = new OptionsPickerView<>(this);
					Tools.optionsPicker(nPop);
					final ArrayList<String> optNum = new ArrayList<>();
					// Offers 1 through goods.num; a non-numeric count throws, and the empty catch
					// leaves no picker shown.
					int max = Integer.parseInt(goods.num);
					for (int i = 0; i < max; i++) {
						optNum.add((i + 1) + "");
					}
					nPop.setPicker(optNum);
					nPop.setCyclic(false);
					nPop.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
						@Override
						public void onOptionsSelect(int options1, int option2, int options3) {
							refundNumDes.setText(optNum.get(options1));
							// Changing the quantity recomputes the amount and its tag, so submit
							// sends a matching sum.
							bindRefundMoney(Integer.parseInt(optNum.get(options1)));
						}
					});
					nPop.show();
				} catch (Exception e) {
				}
				break;
			case R.id.refund_tel:
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + refundTelDes.getText()));
				// Without the CALL_PHONE grant the tap does nothing; no permission request is
				// made.
				if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
					startActivity(intent);
				}
				break;
			case R.id.refund_submit:
				des = refundDes.getText() + "";
				if (Util.isEmpty(des)) {
					Toast.info("请输入退款原因");
					return;
				}
				money = refundMoney.getTag() + "";
				Dialog.loading(this);
				uploadUrls = "";

				// With no images uploadImage calls onSubmit before returning; otherwise the count
				// stored here is what the upload replies count down.
				uploadCount = uploadImage();
				break;
		}
	}

	String uploadUrls = "";
	int uploadCount = 0;

	/**
	 * Starts one upload per path, tagged "refund" with the user id, each image decoded with the
	 * 600 and 800 bounds into a jpg body. A success adds its path plus ";" to uploadUrls. Every
	 * reply, success or failure, calls onSubmit. The method returns the number of uploads started.
	 */
	public int uploadImage() {
		int count = 0;
		for (int i = 0; i < images.size(); i++) {
			count++;
			((UploadAsk.Ask) Api.ask(UploadAsk.class)).upload(Splite.uid(), "refund", RequestBody.create(MediaType.parse("image/jpg"), Bitmaps.decodeBytesFromPath(images.get(i), 600, 800))).enqueue(new Callback<Abs<Upload>>() {
				@Override
				public void success(Abs<Upload> value) {
					uploadUrls += value.data.picPath + ";";
					onSubmit();
				}

				@Override
				public void failure(int code, String message) {
					onSubmit();
				}
			});
		}
		if (count <= 0) onSubmit();
		return count;
	}

	public void onSubmit() {
		// With two images, the first reply takes uploadCount from 2 to 1 and returns. The second
		// takes it to 0 and goes on, turning "a;b;" into "a;b".
		if (uploadCount > 0) {
			uploadCount--;
			if (uploadCount != 0) {
				return;
			}
			// drop the trailing separator; empty when every upload failed
			if (uploadUrls.length() > 0) {
				uploadUrls = uploadUrls.substring(0, uploadUrls.length() - 1);
			}
		}

		// The quantity sent is the picked value shown in refundNumDes, not goods.num.
		Api.self(SpotAsk.class).orderRefund(oid, goods.sid, goods.id, refundNumDes.getText() + "", type, des, money, uploadUrls).enqueue(new Callback<Abs>() {
			@Override
			public void success(Abs value) {
				setResult(RESULT_OK);
				Dialog.dismiss(MineOrder2RefundUI.this);
				refundApply.setVisibility(View.GONE);
				refundOk.setVisibility(View.VISIBLE);
			}

			@Override
			public void failure(int code, String message) {
				Dialog.dismiss(MineOrder2RefundUI.this);
				Toast.error("申请售后失败");
			}
		});
	}

	@OnClick({R.id.refund_shop, R.id.refund_back})
	void back(View view) {
		if (view.getId() == R.id.refund_shop) {
			startActivity(new Intent(this, MainUI.class));
		} else {
			// RESULT_OK is reported on leaving only after a successful submit has shown the done
			// panel.
			if (refundOk.getVisibility() == View.VISIBLE) {
				setResult(RESULT_OK);
			}
		}
		finish();
	}

	public void bindPhotoItem() {
		// The row is rebuilt from scratch on every change, so each delete handler's captured index
		// matches images.
		refundPhotoList.removeAllViews();

		final View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.hideSoftInput(refundDes);
				// At three photos the picker is refused; otherwise it may return only the free
				// slots, so one photo allows up to two more.
				if (images.size() == 3) {
					Toast.info("最多只能上传3张");
				} else {
					Intent intent = new Intent(MineOrder2RefundUI.this, AlbumUI.class);
					intent.putExtra("select_count_mode", 1);
					intent.putExtra("max_select_count", 3 - images.size());
					startActivityForResult(intent, 0x65);
				}
			}
		};

		int size = images.size();
		// With no photos the row holds one add tile plus a hint layout.
		if (size == 0) {
			View view = getLayoutInflater().inflate(R.layout.linear_item_photo, null);
			refundPhotoList.addView(view);
			view.setOnClickListener(listener);

			refundPhotoList.addView(getLayoutInflater().inflate(R.layout.linear_item_refund_photo_hint, null));
		} else {
			for (int i = 0; i < images.size(); i++) {
				final int index = i;
				View view = getLayoutInflater().inflate(R.layout.linear_item_photo, null);
				view.findViewById(R.id.item_delete).setVisibility(View.VISIBLE);
				final ImageView item_photo = (ImageView) view.findViewById(R.id.item_photo);
				item_photo.setImageResource(R.drawable.default_thumb);
				Glide.with(this).load(images.get(i)).into(item_photo);

				view.findViewById(R.id.item_delete).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Removing by the captured index and then rebuilding gives the remaining
						// tiles fresh indices.
						images.remove(index);
						bindPhotoItem();
					}
				});
				refundPhotoList.addView(view);
			}
			// The add tile stays at the end only while fewer than three photos are picked.
			if (images.size() < 3) {
				View view = getLayoutInflater().inflate(R.layout.linear_item_photo, null);
				refundPhotoList.addView(view);
				view.setOnClickListener(listener);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked; any OK result appends its "select_result" paths and redraws
		// the row.
		if (resultCode == RESULT_OK) {
			images.addAll(data.getStringArrayListExtra("select_result"));
			bindPhotoItem();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After a successful submit, the back key runs onBackClick and then still gets the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && refundOk.getVisibility() == View.VISIBLE) {
			onBackClick();
		}
		return super.onKeyDown(keyCode, event);
	}
}
