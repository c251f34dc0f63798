/*
 * Turns ButtonItem entries into rows of the buttonitem layout. A row view passed in by the list is
 * reused, and a new one is inflated only when none is given. Each row gets the item's id as its
 * view id, its name as the label text and its iconResId as the image.
 */
package com.velrora.junaio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ButtonListAdapter extends ArrayAdapter<ButtonItem> {

	Context mContext;

	public ButtonListAdapter( Context context, int textViewResourceId)
    {
        super(context, textViewResourceId);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.buttonitem, null);
        }

        ButtonItem button = (ButtonItem)getItem(position);
        if ( button != null )
        {
        	// When getItem returns null, this block is skipped, so a reused row keeps the id, text
        	// and icon it showed before.
        	v.setId( button.id );

        	TextView textname = (TextView)v.findViewById(R.id.textbutton);
        	textname.setText( button.name );

        	ImageView image = (ImageView)v.findViewById(R.id.icon);
    		image.setImageResource( button.iconResId );
        }

        return v;
    }
}
