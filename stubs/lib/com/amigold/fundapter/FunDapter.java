// Stand-in for the FunDapter library's FunDapter, written from its callers.
package com.amigold.fundapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amigold.fundapter.extractors.StringExtractor;
import com.amigold.fundapter.interfaces.DynamicImageLoader;

import java.util.ArrayList;

public class FunDapter<T> extends BaseAdapter {
    private final Context context;
    private final ArrayList<T> items;
    private final int layoutRes;
    private final BindDictionary<T> dictionary;

    public FunDapter(Context context, ArrayList<T> items, int layoutRes, BindDictionary<T> dictionary) {
        this.context = context;
        this.items = items;
        this.layoutRes = layoutRes;
        this.dictionary = dictionary;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutRes, parent, false);
        for (Object[] field : dictionary.fields) {
            String value = ((StringExtractor<T>) field[1]).getStringValue(getItem(position), position);
            View view = row.findViewById((Integer) field[0]);
            if (field[2] == null) {
                ((TextView) view).setText(value);
            } else {
                ((DynamicImageLoader) field[2]).loadImage(value, (ImageView) view);
            }
        }
        return row;
    }
}
