/*
 * Binds each favourite list to a row that shows its name and an entry-count badge filled with a
 * random colour, with the count's text colour picked for contrast. Names and counts are added
 * together through addItem and read back by position. Rows are recycled through the ViewHolder
 * stored as the view's tag. The row icon follows FavActivity.remove, showing the delete icon in
 * edit mode s and the playlist icon otherwise.
 */
package solnorio.levelthree.learnenglish.nu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;
import java.util.TreeSet;

public class FavAdapter extends BaseAdapter {
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;
	private LayoutInflater mInflater;
	private ArrayList<String> mData = new ArrayList<String>();
	/**
	 * The entry counts are stored as text and kept index-aligned with mData.
	 */
	private ArrayList<String> mData1 = new ArrayList<String>();
	private ArrayList<Integer> mImg = new ArrayList<Integer>();
	private ArrayList<Integer> mImg1 = new ArrayList<Integer>();
	private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();
	Random rand;
	Context lcontext;
	int red;
	int green;
	int blue;

	public FavAdapter(Context context) {
		lcontext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(lcontext.LAYOUT_INFLATER_SERVICE);
		rand = new Random();
	}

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

	public static class ViewHolder {
		public TextView Option;
		public TextView no;
		public ImageView cimg;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();

		View row = convertView;

		// Views are looked up only when a row is first inflated, and a recycled row hands back its
		// stored holder.
		if (row == null) {
			row = mInflater.inflate(R.layout.fav_item, parent, false);
			holder.Option = (TextView) row.findViewById(R.id.textView1);
			holder.no = (TextView) row.findViewById(R.id.textView2);
			holder.cimg = (ImageView) row.findViewById(R.id.imageView1);
			row.setTag(holder);

		} else {

			holder = (ViewHolder) row.getTag();

		}

		

		// The badge background must be a GradientDrawable in fav_item. mutate gives this view its
		// own drawable state, so recolouring one badge does not change others loaded from the same
		// resource.
		GradientDrawable bgShape = (GradientDrawable) holder.no.getBackground();
		bgShape.mutate();

		// A new colour is drawn on each bind, so a row changes colour whenever it is redrawn, for
		// example on scrolling, and each component runs from 0 to 254.
		red =  rand.nextInt(255);
		blue = rand.nextInt(255);
		green = rand.nextInt(255);
		bgShape.setColor(Color.rgb(red, green, blue));

		// Perceived brightness of the badge colour; dark badges get white text
		double delta = (red * 0.299 + green * .587 + blue * .114);

		// White is set when delta < 150, otherwise the layout's black, since a recycled row may
		// still be white. Example: (30,60,90) gives 9.0+35.2+10.3 = 54.5, so the text is white.
		if (255.0 - delta > 105.0) {

			holder.no.setTextColor(Color.WHITE);
		} else {
			holder.no.setTextColor(Color.BLACK);
		}

		holder.Option.setText(mData.get(position));
		holder.no.setText(mData1.get(position));
		// The icon is chosen on every bind because a recycled row may still carry the other mode's
		// icon.
		if (FavActivity.remove.equalsIgnoreCase("s")) {
			holder.cimg.setImageResource(R.mipmap.n_delete);
		} else {
			holder.cimg.setImageResource(R.mipmap.playlists);
		}
		return row;
	}
}
