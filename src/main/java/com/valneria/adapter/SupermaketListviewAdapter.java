/*
 * Renders a two-level category list. getView binds a second-level entry and builds its third-level
 * grid by hand, as horizontal LinearLayouts of COLUMNS weighted cells. Each cell comes from
 * getThirdView, which loads the picture and wires a tap that starts GoodsListActivity through the
 * given activity. The context creates views, and the activity only launches screens.
 */
package com.valneria.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import btob.gogo.com.myapplication.GoodsListActivity;
import btob.gogo.com.myapplication.R;

import com.valneria.jsonObject.SecondType;
import com.valneria.jsonObject.SecondeClassify;
import com.valneria.utills.ImageLoaderUtills;

import java.util.List;

/**
 * Second-level categories of one first-level category. Each row shows the second-level name and,
 * below it, its third-level categories in rows of three (picture and name). Tapping a third-level
 * category opens GoodsListActivity with its "third_cat_id".
 */
public class SupermaketListviewAdapter extends BaseAdapter {

    /**
     * Cells per line. Both the line-break test and the filler count use it, so changing it
     * reshapes the whole grid consistently.
     */
    private static final int COLUMNS = 3;

    private Context context;
    private List<SecondeClassify> list;
    private FragmentActivity activity;
    private LayoutInflater inflater;

    /**
     * context inflates and creates every view, and activity only starts GoodsListActivity, so both
     * must stay valid while the list is shown.
     */
    public SupermaketListviewAdapter(Context context, List<SecondeClassify> list, FragmentActivity activity) {
        this.context = context;
        this.list = list;
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list must be non-null; its size is read on each call.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_supermaket_second, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.second_cat_name);
            holder.thirds = (LinearLayout) convertView.findViewById(R.id.third_cat_container);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SecondeClassify second = list.get(position);
        holder.name.setText(second.getSecond_cat_name());

        // The third-level cells are rebuilt on every bind, so a recycled row shows this entry.
        holder.thirds.removeAllViews();
        // A null third-level list leaves the container empty, so the row shows only the
        // second-level name.
        List<SecondType> thirds = second.getSecond_cat_info();
        if (thirds != null) {
            LinearLayout line = null;
            for (int i = 0; i < thirds.size(); i++) {
                // Every third item starts a new line. With 7 entries, indices 0, 3 and 6 open
                // lines one to three. Index 0 always opens a line, so line is never null below.
                if (i % COLUMNS == 0) {
                    line = new LinearLayout(context);
                    line.setOrientation(LinearLayout.HORIZONTAL);
                    holder.thirds.addView(line, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
                // Width 0 with weight 1 splits each line equally among its cells, whatever their
                // text or image size.
                line.addView(getThirdView(thirds.get(i), line), new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            }
            // Empty cells keep the last line's cells as wide as the others.
            int rest = thirds.size() % COLUMNS;
            // The rest != 0 test skips filling when the last line is full, and also for an empty
            // list, where line is still null.
            for (int i = rest; rest != 0 && i < COLUMNS; i++) {
                line.addView(new View(context), new LinearLayout.LayoutParams(0, 0, 1.0f));
            }
        }
        return convertView;
    }

    private View getThirdView(final SecondType third, ViewGroup parent) {
        // Inflating against the line gives layout params of the right type. attachToRoot is false
        // because the caller adds the view itself with weighted params.
        View view = inflater.inflate(R.layout.item_supermaket_third, parent, false);
        ImageView img = (ImageView) view.findViewById(R.id.third_cat_img);
        TextView name = (TextView) view.findViewById(R.id.third_cat_name);
        name.setText(third.getThird_cat_name());
        ImageLoaderUtills.getImageLoader().displayImage(third.getThird_cat_img(), img);
        // The listener captures third, so each cell opens the category it shows, even after its
        // row is rebuilt.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, GoodsListActivity.class);
                // Only the id is sent, so the next screen receives nothing else about the
                // category.
                intent.putExtra("third_cat_id", third.getThird_cat_id());
                activity.startActivity(intent);
            }
        });
        return view;
    }

    class ViewHolder {
        TextView name;
        LinearLayout thirds;
    }
}
