/*
 * Shows five fixed clock-face previews in a list. Every row comes from one layout, and each
 * position makes one clock group visible, then fills in its date and battery text. Positions 3 and
 * 4 share the fourth group and differ only in the background drawable that Glide loads into it: a
 * circle crop for 3 and a square crop for 4. Tapping a card opens EditDigitalClock with the row's
 * position. The item count is fixed at 5, so it must stay in step with the cases of the switch in
 * onBindViewHolder.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnotec.R;
import com.selnotec.Utils.ClockViewUtils;
import com.selnotec.Views.Activity.EditAmoleds.EditDigitalClock;
import com.safedk.android.utils.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import jp.wasabeef.glide.transformations.CropSquareTransformation;

public class AnalogAdapter extends RecyclerView.Adapter<AnalogAdapter.DigitalClockViewHolder> {


    /**
     * Used for the battery reads, the Glide loads and starting the edit activity, and held for as
     * long as the adapter lives.
     */
    Context context;

    public AnalogAdapter(Context context) {
        this.context = context;
    }

    /**bind data on ui
     */
    @Override
    public void onBindViewHolder(final DigitalClockViewHolder holder, final int position) {


            // Each case only reveals one group of the shared layout and never hides the others. A
            // position outside 0 to 4 leaves every group as the layout has it, but it still gets a
            // click listener below.
            switch (position) {
                case 0: {
                    holder.firstClock.setVisibility(View.VISIBLE);
                    ClockViewUtils.setDate(holder.date1);
                    // The battery level is read on each bind, so the text shows the level at bind
                    // time; for example, a level of 57 is shown as "57%".
                    holder.battery1.setText(String.valueOf(ClockViewUtils.getBatteryLevel(context)) + "%");
                    break;
                }
                case 1: {
                    holder.secondClock.setVisibility(View.VISIBLE);
                    ClockViewUtils.setDate(holder.date2);
                    holder.battery2.setText(String.valueOf(ClockViewUtils.getBatteryLevel(context)) + "%");
                    break;
                }
                case 2: {
                    holder.thirdClock.setVisibility(View.VISIBLE);
                    ClockViewUtils.setDate(holder.date3);
                    holder.battery3.setText(String.valueOf(ClockViewUtils.getBatteryLevel(context)) + "%");

                    break;
                }
                case 3: {
                    holder.fourthClock.setVisibility(View.VISIBLE);

                    ClockViewUtils.setDate(holder.date4);
                    holder.background.setVisibility(View.VISIBLE);
                    holder.battery4.setText(String.valueOf(ClockViewUtils.getBatteryLevel(context)) + "%");
                    // Glide delivers the circle-cropped drawable asynchronously into a
                    // SimpleTarget. The target sets it on the background view once it is ready,
                    // instead of Glide binding the ImageView itself.
                    Glide.with(context).load(R.drawable.clockbg1).apply(RequestOptions.circleCropTransform()).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            holder.background.setImageDrawable(resource);

                        }
                    });


                    break;
                }

                // Reuses the fourth clock group of position 3, so the date, battery and background
                // views are the same ones; only the drawable and its square crop differ.
                case 4: {
                    holder.fourthClock.setVisibility(View.VISIBLE);
                    Glide.with(context).load(R.drawable.clockbg2).apply(RequestOptions.bitmapTransform(new CropSquareTransformation())).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            holder.background.setImageDrawable(resource);

                        }
                    });
                    ClockViewUtils.setDate(holder.date4);
                    holder.background.setVisibility(View.VISIBLE);
                    holder.battery4.setText(String.valueOf(ClockViewUtils.getBatteryLevel(context)) + "%");
                    break;
                }
            }
            // The listener captures the final position parameter, so a tap always sends the
            // position this holder was bound at.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context,EditDigitalClock.class);
                    // The same value goes under both keys; for example, tapping the third card
                    // sends 2 as selectclock and 2 as selectposition.
                    i.putExtra("selectclock",position);
                    i.putExtra("selectposition",position);
                    startActivitySafely(context, i);
                }

                // Logs a fixed message, returns without doing anything for a null intent, and
                // otherwise starts the activity from the given context.
                public void startActivitySafely(Context context, Intent intent) {
                    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                    if (intent == null) {
                        return;
                    }
                    context.startActivity(intent);
                }
            });

    }

    /**
     * init ui
     */
    @Override
    public DigitalClockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with attachToRoot false, because RecyclerView adds the row to the
        // parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.singleitem_digital, parent, false);
        return new DigitalClockViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Fixed count of five, one per case in onBindViewHolder.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type. RecyclerView then reuses a
        // holder only for the same position, so the visibility changes made while binding, which
        // are never undone, do not carry over into another row.
        return position;
    }


    /**
     * get ui by using reference id
     */
    public class DigitalClockViewHolder extends RecyclerView.ViewHolder {
        /**
         * One view per clock group; only the group matching the bound position is made visible.
         */
        View cardView, firstClock, secondClock, thirdClock, fourthClock;
        ImageView background;
        TextView date1, battery1, date4, battery4, date2, battery2, date3, battery3;

        public DigitalClockViewHolder(View itemView) {
            super(itemView);
            firstClock = itemView.findViewById(R.id.firstclock);
            cardView = itemView.findViewById(R.id.cardview);
            // The single background image, shared by positions 3 and 4.
            background = (ImageView) itemView.findViewById(R.id.clockbg4);
            thirdClock = itemView.findViewById(R.id.thirdclock);
            secondClock = itemView.findViewById(R.id.seconadclock);
            fourthClock = itemView.findViewById(R.id.fourclock);

            // for 1 clock
            date1 = (TextView) itemView.findViewById(R.id.date1);
            battery1 = (TextView) itemView.findViewById(R.id.batrytxt1);


            // for 4th clock
            date4 = (TextView) itemView.findViewById(R.id.date4);
            battery4 = (TextView) itemView.findViewById(R.id.batrytxt4);

            //for 2nd clock
            date2 = (TextView) itemView.findViewById(R.id.date2);
            battery2 = (TextView) itemView.findViewById(R.id.batrytxt2);

            // for 3rd clock
            mainRecycler = itemView.findViewById(R.id.mainrv);
            date3 = (TextView) itemView.findViewById(R.id.date3);
            battery3 = (TextView) itemView.findViewById(R.id.batrytxt3);


        }
    }

    /**
     * Assigned in every holder constructor, so it refers to the mainrv view of the most recently
     * created holder.
     */
    View mainRecycler;

}
