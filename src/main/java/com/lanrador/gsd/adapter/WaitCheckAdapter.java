/*
 * Binds each FoundDataBean.DataBean to one item_wait_check row. convert picks which of two row
 * sections to show from the mode string set by setType, fills text and up to two images, and wires
 * two click targets to the OnClick listener. Mode and listener are shared by every row, so setType
 * and setOnclick should be called before rows are bound or tapped.
 */
package com.lanrador.gsd.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.FoundDataBean;

import de.hdodenhof.circleimageview.CircleImageView;

public class WaitCheckAdapter extends BaseQuickAdapter<FoundDataBean.DataBean, BaseViewHolder> {
	/**
	 * Row mode: only the value "pass" shows the count section; null or any other value shows the
	 * other section.
	 */
	private String mType;

	private OnClick mClick;

	public WaitCheckAdapter() {
		super(R.layout.item_wait_check);
	}

	@Override
	protected void convert(BaseViewHolder helper, final FoundDataBean.DataBean item, final int position) {
		final CircleImageView head = helper.getView(R.id.head_imag);
		ImageView imag = helper.getView(R.id.imag);
		TextView content = helper.getView(R.id.comment_content);
		TextView name = helper.getView(R.id.name);
		TextView status = helper.getView(R.id.status);
		TextView time = helper.getView(R.id.time);
		TextView glance = helper.getView(R.id.glance);
		TextView comment = helper.getView(R.id.comment);
		TextView favor = helper.getView(R.id.favor);
		final LinearLayout llItem = helper.getView(R.id.ll_item);
		final RelativeLayout rlItem = helper.getView(R.id.rl_item);
		/*大图*/
		final ImageView imag1 = helper.getView(R.id.imag);
		/*小图*/
		final ImageView imag2 = helper.getView(R.id.imag2);

		// Type "0" hides the status view but keeps its space, and "1" shows it; any other value
		// leaves whatever visibility the reused row already had.
		if (item.type.equals("0")) {
			status.setVisibility(View.INVISIBLE);
		} else if (item.type.equals("1")) {
			status.setVisibility(View.VISIBLE);
		}

		if (mType != null && mType.equals("pass")) {
			llItem.setVisibility(View.VISIBLE);
			rlItem.setVisibility(View.GONE);
			glance.setText(String.format(mContext.getString(R.string.glance_num), item.browseCount));
			comment.setText(String.format(mContext.getString(R.string.comment_num), item.commentCount));
			// favoriteCount is turned into a String by concatenation before it is formatted.
			favor.setText(String.format(mContext.getString(R.string.favor_num), "" + item.favoriteCount));
		} else {
			llItem.setVisibility(View.GONE);
			rlItem.setVisibility(View.VISIBLE);
		}
		// imag and imag1 look up the same view, so the selection state and the select click both
		// sit on the large image.
		imag.setSelected(item.isSelect);
		helper.getView(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hands the row's diaryId to the listener; mClick must already be set through
				// setOnclick.
				mClick.onPass(item.diaryId);
			}
		});
		imag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports the position given to this convert call, captured when the row was
				// bound.
				mClick.onItemSelect(position);
			}
		});
		content.setText(item.content);
		name.setText(item.nickname);
		time.setText(item.verifytimeStr);

		Glide.with(mContext)
				.load(item.headimgUrl)
				.into(head);

		// Both image views are cleared here because rows are reused; otherwise the previous item's
		// pictures would stay visible.
		if (item.diaryImageList == null || item.diaryImageList.isEmpty()) {
//            没有图片，不显示
			imag1.setImageDrawable(null);
			imag2.setImageDrawable(null);
			imag2.setVisibility(View.GONE);

		} else if (item.diaryImageList.size() <= 1) {
//            只显示一张图片

			imag2.setVisibility(View.GONE);

			Glide.with(mContext)
					.load(item.diaryImageList.get(0).imageUrl)
					.into(imag1);

		} else {
//            两张图片都显示


			imag2.setVisibility(View.VISIBLE);

			// With three or more images, only the first two are shown.
			Glide.with(mContext)
					.load(item.diaryImageList.get(0).imageUrl)
					.into(imag1);

			Glide.with(mContext)
					.load(item.diaryImageList.get(1).imageUrl)
					.into(imag2);
		}
	}

	public void setType(String type) {
		this.mType = type;
	}

	public void setOnclick(OnClick onclick) {
		mClick = onclick;
	}

	public interface OnClick {
		void onItemSelect(int selectPosition);

		void onPass(String id);
	}
}
