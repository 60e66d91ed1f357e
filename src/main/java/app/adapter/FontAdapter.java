/*
 * Previews each Typeface in a list by drawing the hour and minute of the third clock group in it,
 * with the current date and battery level filled in. There is one row per typeface, so the item
 * count is the list size.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnotec.R;
import com.selnotec.Utils.ClockViewUtils;

import java.util.ArrayList;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
    Context context;
    ArrayList<Typeface> typefaces;

    public FontAdapter(Context context, ArrayList<Typeface> typefaces) {
        this.context = context;
        this.typefaces = typefaces;
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_itemfontdigitial, parent, false);
        return new FontViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FontViewHolder holder, final int position) {
        // The date and battery are refreshed on every bind; only the typeface differs from row to
        // row.
        ClockViewUtils.setDate(holder.date);
        holder.battery.setText(String.valueOf(ClockViewUtils.getBatteryLevel(context)) + "%");
        // The hour and minute share the row's typeface; for example, position 2 uses
        // typefaces.get(2) for both.
        holder.hour.setTypeface(typefaces.get(position));
        holder.minute.setTypeface(typefaces.get(position));

    }

    @Override
    public int getItemCount() {
        return typefaces.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder keeps the typeface of the row it was
        // made for.
        return position;
    }

    public class FontViewHolder extends RecyclerView.ViewHolder {
        TextView date, hour, minute, battery;
        View cardView;

        public FontViewHolder(View itemView) {
            super(itemView);
            // The card is looked up, but this adapter binds no listener to it.
            cardView = itemView.findViewById(R.id.cardview);
            // for 3rd clock
            hour = (TextView) itemView.findViewById(R.id.hour3);
            minute = (TextView) itemView.findViewById(R.id.minute3);
            date = (TextView) itemView.findViewById(R.id.date3);
            battery = (TextView) itemView.findViewById(R.id.batrytxt3);
        }
    }
}
