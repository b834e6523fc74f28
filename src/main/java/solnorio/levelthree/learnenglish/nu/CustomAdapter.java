/*
 * Supplies list rows built from three parallel lists holding the text, the image resource and a
 * per-row key, all filled together by addItem. getView inflates a fresh view for every row. Rows
 * whose key is hh become blank gap rows, and the rest show their text and image. getPk returns the
 * key for a given position.
 */
package solnorio.levelthree.learnenglish.nu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.TreeSet;

class CustomAdapter extends BaseAdapter {

	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;
	private LayoutInflater mInflater;

	

	private ArrayList<String> mData = new ArrayList<String>();
	/**
	 * This per-row key is index-aligned with mData and mImg, and the value hh marks a gap row.
	 */
	private ArrayList<String> tosend = new ArrayList<String>();
	private ArrayList<Integer> mImg = new ArrayList<Integer>();
	private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();
	private ArrayList<Integer> gap = new ArrayList<Integer>();
	int index = 0;
	int count = 0;

	public CustomAdapter(Context context) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		index = 0;
	}

	/**
	 * Every list is appended to at once, so a position indexes the same row in each of them.
	 */
	public void addItem(final String item, final int img, String to) {

		gap.add(0);

		mData.add(item);
		mImg.add(img);
		tosend.add(to);
		notifyDataSetChanged();
	}

	/**
	 * Only a gap marker is recorded here; mData is untouched, so getCount and the drawn rows do
	 * not change.
	 */
	public void addSectionHeaderItem(final String item, final int img) {

		gap.add(1);

	}

	@Override
	public int getCount() {

		return mData.size();
	}

	public String getPk(int position) {
		return tosend.get(position);
	}

	@Override
	public String getItem(int position) {
		return mData.get(position);
	}

	public int getImage(int position) {

		return mImg.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {
		public TextView textView;
		public ImageView imgView;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// Inside case 0 the kind of row is decided from the row's key.
		int rowType = 0;
		switch (rowType) {

		case 0:
			// "hh" entries are drawn as empty gap rows
			if (tosend.get(position).equalsIgnoreCase("hh")) {

				// convertView is ignored and a new view is inflated each time with no parent, so
				// the list's layout params are not applied to it.
				convertView = mInflater.inflate(R.layout.gap, null);
				holder.textView = (TextView) convertView
						.findViewById(R.id.textSeparator);
				holder.textView.setText(" ");
			
			} else {
				convertView = mInflater.inflate(R.layout.item, null);
				holder.textView = (TextView) convertView
						.findViewById(R.id.textView1);
				holder.imgView = (ImageView) convertView
						.findViewById(R.id.imageView1);

				holder.textView.setText(mData.get(position));
				holder.imgView.setImageResource(mImg.get(position));
			}
			break;
		case 1:

			convertView = mInflater.inflate(R.layout.gap, null);
			holder.textView = (TextView) convertView
					.findViewById(R.id.textSeparator);
			holder.textView.setText(" ");

			break;

		}
		convertView.setTag(holder);
		index++;
		return convertView;
	}

}
