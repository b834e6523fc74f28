/*
 * Backs the favourites list with two parallel string lists: mData holds list names and mData1 the
 * matching counts, so index i of each describes row i. getItem returns the name, which the click
 * handler uses as the target list. getView inflates a fresh fav_item row on every call, sets a
 * fixed icon, and paints the count badge in a random colour, switching its text to white on dark
 * colours.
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

public class FavAddApater extends BaseAdapter{

	private ArrayList<String> mData = new ArrayList<String>();
	private ArrayList<String> mData1 = new ArrayList<String>();
	private ArrayList<Integer> mImg = new ArrayList<Integer>();
	private ArrayList<Integer> mImg1 = new ArrayList<Integer>();
	private LayoutInflater mInflater;
	Context lcontext;
	int blue,green,red;
	Random rand;
	private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();
	public FavAddApater(Context context) {
		lcontext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rand = new Random();
	}
	/**
	 * Both lists grow together so their indexes stay aligned; the notify call makes the list
	 * redraw with the new row.
	 */
	public void addItem(final String item,final String item1) {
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
		// Rows have no stored ids, so the position serves as one.
		return position;
	}
	public static class ViewHolder {
		public TextView Option,no;
		public ImageView cimg;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View row;
		ViewHolder holder = new ViewHolder();
		row = mInflater.inflate(R.layout.fav_item, parent, false);
		holder.Option = (TextView)row.findViewById(R.id.textView1);
		holder.no = (TextView)row.findViewById(R.id.textView2);
			holder.cimg = (ImageView)row.findViewById(R.id.imageView1);
			row.setTag(holder);
			holder.cimg.setImageResource(R.mipmap.n_flist);
			holder.no.setVisibility(View.VISIBLE);
			GradientDrawable bgShape = (GradientDrawable)holder.no.getBackground();
			// mutate gives this badge its own drawable state, so setting its colour does not
			// recolour other rows that share the same background.
			bgShape.mutate();
			// nextInt(255) gives 0 to 254 per channel, and a new colour is drawn each time a row
			// is redrawn, so badges change colour on scroll.
			red = rand.nextInt(255);
			blue = rand.nextInt(255);
			green = rand.nextInt(255);
		    bgShape.setColor(Color.rgb(red, green, blue));
		    // Perceived brightness; dark backgrounds get white text
		    double L = (0.299 * red + 0.587 * green + 0.114 * blue); 
			// White text when L is below 150. Example: red 200, green 30, blue 30 gives L = 59.8 +
			// 17.61 + 3.42 = 80.83, and 255 - 80.83 = 174.17 > 105, so the text turns white;
			// brighter colours keep the layout's text colour.
			if((255-L) > 105){
				holder.no.setTextColor(Color.WHITE);
			}
		holder.Option.setText(mData.get(position));
		holder.no.setText(mData1.get(position));
		
		return row;
	}
}
