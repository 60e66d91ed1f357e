/*
 * Shows a row of icons for a list of ClockItem entries. An item's icon comes from this app's own
 * drawables when the item carries an icon resource. Otherwise it is taken from the resources of
 * the installed package the item names.
 */
package app.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnotec.R;

import java.util.ArrayList;
import java.util.List;

import app.model.ClockItem;

public class ClockAdapter extends RecyclerView.Adapter<ClockAdapter.NotificationViewHolder> {
    private List<ClockItem> items;
    Context context;

    public ClockAdapter(Context context, ArrayList<ClockItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.singleitem_notification, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        // A nonzero icon resource takes priority; zero means the item has no icon of its own, and
        // its package icon is tried instead.
        if (items.get(position).getIconRes() != 0) {
            holder.icon.setImageDrawable(context.getResources().getDrawable(items.get(position).getIconRes()));
        } else {
            try {
                // load the icon from the resources of the package the item belongs to
                Resources apkResources = context.getPackageManager().getResourcesForApplication(items.get(position).getPackageName());
                // A zero package icon resource also leaves the icon view unchanged.
                if (items.get(position).getPackageIconRes() != 0) {
                    Drawable d = apkResources.getDrawable(items.get(position).getPackageIconRes());
                    holder.icon.setImageDrawable(d);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Gives each position its own view type, so a holder is only reused for the row it was
        // made for.
        return position;
    }


    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.noti);

        }
    }


}
