/*
 * Backs the list picker in TspeechAddActivity with rows of a list name and a word count shown in a
 * colored badge, kept in two parallel lists filled by addItem. getView builds each row from
 * fav_item, gives the badge a random background and, on dark colors, white text, and always shows
 * the list icon.
 */
package solnorio.levelthree.learnenglish.nu;

import android.annotation.SuppressLint;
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

@SuppressLint("InflateParams")
public class TspeechAddAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<String> mData = new ArrayList<String>();
	private ArrayList<String> mData1 = new ArrayList<String>();
	private ArrayList<Integer> mImg = new ArrayList<Integer>();
	private ArrayList<Integer> mImg1 = new ArrayList<Integer>();

	private TreeSet<Integer> sectionHeader = new TreeSet<>();

	private final static int TYPE_ITEM = 0;
	private final static int TYPE_SEPARATOR = 1;

	int red, green, blue;
	Context lcontext;
	Random rand;
	
	public TspeechAddAdapter(Context lcontext) {
		mInflater = (LayoutInflater) lcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.lcontext=lcontext;
		rand = new Random();

	}

	public void addItem(final String item, final String item1) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// A new row is inflated on every call and convertView is ignored, so no state from an
		// earlier row carries over.
		View options_row =mInflater.inflate(R.layout.fav_item,parent, false);

			holder.Option = (TextView) options_row.findViewById(R.id.textView1);
			holder.no = (TextView) options_row.findViewById(R.id.textView2);
			holder.cimg = (ImageView) options_row.findViewById(R.id.imageView1);
			options_row.setTag(holder);

		holder.cimg.setImageResource(R.mipmap.n_flist);
		// Forces the badge visible whatever the layout's default is.
		holder.no.setVisibility(View.VISIBLE);

		GradientDrawable bgShape = (GradientDrawable) holder.no.getBackground();
		bgShape.mutate();

		// Each channel is 0 to 254 and drawn again on every call, so badge colors change as rows
		// scroll back into view.
		red =rand.nextInt(255);
		blue =rand.nextInt(255);
		green =rand.nextInt(255);

		bgShape.setColor(Color.rgb(red, green, blue));
		double brightness=red*0.299+green*0.587+blue*0.114;
		// Weighted brightness under 150 gets white text, e.g. rgb(0,0,200) gives about 23 and
		// turns white; brighter colors keep the layout's text color, which needs no reset since
		// the row was just inflated.
		if(255-brightness>105){
			holder.no.setTextColor(Color.WHITE);
		}

		holder.Option.setText(mData.get(position));
		holder.no.setText(mData1.get(position));

		return options_row;
	}

	public static class ViewHolder {
		public TextView Option;
		public TextView no;
		public ImageView cimg;
	}
}
