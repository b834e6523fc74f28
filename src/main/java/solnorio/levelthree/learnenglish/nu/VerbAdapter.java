/*
 * Binds a list of verb rows, each showing a main text and a second text, from two parallel string
 * lists. Callers fill the lists through addItem, and getView binds the two texts at each position
 * into a recycled or newly inflated row.
 */
package solnorio.levelthree.learnenglish.nu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.TreeSet;

public class VerbAdapter extends BaseAdapter {
	

	/**
	 * Holds the main text for each row; mData1 holds the second text at the same index. Both
	 * addItem overloads append to both lists, so the lists always stay the same length.
	 */
	private ArrayList<String> mData = new ArrayList<String>();
	private ArrayList<String> mData1 = new ArrayList<String>();
	private ArrayList<Integer> mImg = new ArrayList<Integer>();
	private ArrayList<Integer> mImg1 = new ArrayList<Integer>();
	Context lcontext;
	private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();
	private LayoutInflater mInflater;

	public VerbAdapter(Context context) {
		lcontext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
	}

	public void addItem(final String item) {
		mData.add(item);
		mData1.add("");
		// Tells the attached list that getCount has grown, so it redraws with the new row.
		notifyDataSetChanged();
	}
	
	/**
	 * Adds both texts together. getView reads mData1 at every position, so each row needs a second
	 * text; the one-argument addItem gives its row an empty one.
	 */
	public void addItem(final String item, String item1) {
		mData.add(item);
		mData1.add(item1);
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return mData.size();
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
	


	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// A row layout is inflated only when there is no recycled view to reuse. Its two TextViews
		// are found once and kept in the holder, which is stored as the view's tag so that
		// recycled rows skip findViewById.
		if (convertView == null) {
				convertView = mInflater.inflate(R.layout.verb_item,
						parent, false);

				holder.Option = (TextView) convertView
						.findViewById(R.id.textView1);
				holder.arbText = (TextView) convertView
						.findViewById(R.id.textView2);

				// The white background is set only on freshly inflated rows; recycled rows keep
				// the background they already have.
				convertView.setBackgroundResource(R.drawable.white_color);
				convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

			// Both texts are set on every call because a recycled view may still show another
			// row's text.
			holder.Option.setText(mData.get(position));
			holder.arbText.setText(mData1.get(position));

		
		return convertView;
	}
	
	
	public static class ViewHolder {
		public TextView Option;
		public TextView arbText;

	}
	

}
