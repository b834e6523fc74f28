/*
 * Adapter for OppositeActivity's list. It keeps one parallel list per field, appended together by
 * addItem, and shows each row as two "first X second" lines at a fixed sp size. A row's add icon
 * opens FavAddActivity with that row's sound, texts and id, then finishes the hosting activity.
 * The hosting Context must be an OppositeActivity because the click handler casts it.
 */
package solnorio.levelthree.learnenglish.nu;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.TreeSet;

public class OppositeAdapter extends BaseAdapter {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;
    private ArrayList<String> sound = new ArrayList<String>();
    private ArrayList<String> mData1 = new ArrayList<String>();
    private ArrayList<String> mData = new ArrayList<String>();
    private ArrayList<Integer> mImg = new ArrayList<Integer>();
    /**
     * flag and mImg each receive the same image value from addItem; getImage reads mImg.
     */
    private ArrayList<Integer> flag = new ArrayList<Integer>();
    private ArrayList<Integer> pid = new ArrayList<Integer>();

    private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();
    Context lcontext;

    private LayoutInflater mInflater;
    int size;
    private ArrayList<String> mData2 = new ArrayList<String>();
    private ArrayList<String> mData3 = new ArrayList<String>();


    /**
     * Uses the app's default text size of 18 sp.
     */
    public OppositeAdapter(Context context) {
        lcontext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        size = 18;
    }

    public OppositeAdapter(Context context, int s) {
        lcontext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        size = s;
    }

    /**
     * item and item6 form the English pair, item1 and item7 the translated pair, item2 is the
     * image value, item3 the sound name and item5 the row id.
     */
    public void addItem(final String item, final String item1, final int item2, final String item3, final int item5,
                        final String item6, final String item7) {
        mData.add(item);
        mData1.add(item1);
        flag.add(item2);
        mImg.add(item2);
        sound.add(item3);
        pid.add(item5);
        mData2.add(item6);
        mData3.add(item7);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * Returns the row's sound name, not a row object.
     */
    @Override
    public String getItem(int position) {
        return sound.get(position);
    }

    public int getImage(int position) {
        return mImg.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        public TextView arb;
        public TextView eng;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        holder = new ViewHolder();
        View row = convertView;

        if (row == null) {


            row = mInflater.inflate(R.layout.details, parent, false);
            holder.eng = (TextView) row.findViewById(R.id.eng);

            holder.arb = (TextView) row.findViewById(R.id.arb);

            row.setTag(holder);


        } else {
            // Recycled rows reuse the holder stored in their tag, so only newly inflated rows call
            // findViewById.
            holder = (ViewHolder) row.getTag();

        }

        holder.eng.setText(mData.get(position) + " X " + mData2.get(position));
        holder.arb.setText(mData1.get(position) + " X " + mData3.get(position));

        // When the trans_place string is "right", the translation is aligned to the parent's right
        // edge.
        if (lcontext.getText(R.string.trans_place).toString().equalsIgnoreCase("right")) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    holder.arb.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            holder.arb.setLayoutParams(layoutParams);
        }

        holder.eng.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        holder.arb.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        ImageView chat = (ImageView) row.findViewById(R.id.addto);
        // Stores the current position on the icon, so a recycled row's listener reads the row it
        // now shows.
        chat.setTag(position);
        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(lcontext, FavAddActivity.class);
                intent.putExtra("sound", sound.get((int) v.getTag()));
                intent.putExtra("one", mData.get((int) v.getTag()) + " X " + mData2.get((int) v.getTag()));
                intent.putExtra("two", mData1.get((int) v.getTag()) + " X " + mData3.get((int) v.getTag()));
                intent.putExtra("pk", OppositeActivity.table);
                intent.putExtra("id", pid.get((int) v.getTag()));
                lcontext.startActivity(intent);
                ((OppositeActivity) lcontext).finish();
                ((OppositeActivity) lcontext).overridePendingTransition(R.anim.push_up_in,
                        R.anim.fade_out);

            }
        });
        return row;
    }
}
