/*
 * Fills an emoticon grid from EmoticonEntity items and gives the delete key its own view type and
 * layout. getView reuses or inflates a cell, sets the image from eid and tints only the delete
 * icon. Each icon tap is forwarded to an ItemClickListener.
 */
package com.zaltatro.composesinger.widgets.emotion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaltatro.composesinger.R;

import java.util.ArrayList;

public class ChatEmoticonGridViewAdapter extends AbstractKGAdapter<EmoticonEntity> {

	protected LayoutInflater inflater = null;
	Context mContext;
	private ItemClickListener itemClickListener;

	public interface ItemClickListener {
		void itemClick(EmoticonEntity e);
	}

	public ChatEmoticonGridViewAdapter(Context context, ArrayList<EmoticonEntity> data,ItemClickListener itemClickListener) {
		super(data);
		inflater = LayoutInflater.from(context);
		mContext = context;
		this.itemClickListener = itemClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// The type follows the same rule as getItemViewType and the two types declared in
		// getViewTypeCount, so a recycled convertView already has the layout this position needs.
		int type = getItemViewType(position);
		if (convertView == null) {
			if (type == 1) {
				view = getTypeEmotionItem(type);
			} else {
				view =  inflater.inflate(R.layout.kg_chat_emotion_item, null);
			}
		}else{
			view = convertView;
		}
		ImageView iv = (ImageView) ViewHolderUtils.get(view, R.id.chat_emoticon_img);

		final EmoticonEntity e = getItem(position);
		iv.setImageResource(e.eid);
		if (e.eid == R.drawable.kg_chat_keyboard_delete) {
			setDeleteIconStyle(iv);
		} else {
			// Normal emoticons get colour 0; only the delete icon receives the tint from
			// setDeleteIconStyle.
			iv.setColorFilter(0);
		}
		// The entity is stored in the view tag, so the click handler reads the item from the
		// tapped view. It then passes the item to whichever listener is set at click time,
		// including one set later through setItemClickListener.
		iv.setTag(e);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EmoticonEntity clickE = (EmoticonEntity) v.getTag();
				if (itemClickListener != null) {
					itemClickListener.itemClick(clickE);
				}
			}
		});
		return view;
	}

	public void setItemClickListener(ItemClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		EmoticonEntity e = getItem(position);
		if (e.eid == R.drawable.kg_chat_keyboard_delete) {
			return 1;
		}
		return 0;
	}

	@Override
	public EmoticonEntity[] getDatasOfArray() {
		// Returns an empty array rather than the current items.
		return new EmoticonEntity[] {};
	}

	protected View getTypeEmotionItem(int type) {
		View view;
		view = inflater.inflate(R.layout.kg_chat_emotion_item_for_skin, null);
		return view;
	}

	protected void setDeleteIconStyle(ImageView iv) {
		if (iv != null) {
			iv.setColorFilter(0x4c666666);
		}
	}
}
