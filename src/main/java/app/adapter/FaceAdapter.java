/*
 * Lists saved faces (SaveAmold records) as clock previews. It reuses the digital clock layout but
 * shows only the fifth clock group, with the date, the battery level and the face image as
 * background. On a tap it opens EditFaceDigital with the face's image path, an update flag set to
 * true, and the two flags given to the constructor, passed through unchanged. A RequestOptions
 * built once in the constructor sets the placeholder, size and crop for every image load.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnotec.Activeandroid.SaveAmold;
import com.selnotec.R;
import com.selnotec.Utils.ClockViewUtils;
import com.selnotec.Views.Activity.EditAmoleds.EditFaceDigital;
import com.safedk.android.utils.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

public class FaceAdapter extends RecyclerView.Adapter<FaceAdapter.SavedFaceViewHolder> {
    Context context;
    List<SaveAmold> faces;
    RequestOptions requestOptions;
    /**
     * Taken as given in the constructor and sent to the edit screen on every tap.
     */
    Boolean faceBackground, mainFace;

    public FaceAdapter(Context context, List<SaveAmold> faces, Boolean faceBackground, Boolean mainFace) {
        this.context = context;
        this.faces = faces;
        // Built once and shared by every load: a placeholder drawable while loading, the image
        // decoded at 450 by 450, and a center crop.
        requestOptions = new RequestOptions().placeholder(R.drawable.demo).override(450, 450).centerCrop();
        this.faceBackground = faceBackground;
        this.mainFace = mainFace;


    }

    @Override
    public SavedFaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.singleitem_digital, parent, false);
        return new SavedFaceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SavedFaceViewHolder holder, final int position) {
        // The position never changes which group is shown; every row uses the fifth clock group.
        holder.fiveClock.setVisibility(View.VISIBLE);
        ClockViewUtils.setDate(holder.date);
        holder.background.setVisibility(View.VISIBLE);
        holder.battery.setText(String.valueOf(ClockViewUtils.getBatteryLevel(context)) + "%");

        // A face with no image path skips the load and keeps the layout's background, but a tap
        // still sends its null path as imageUri.
        if (faces.get(position).ImgPath != null) {

            // ImgPath is stored as a URI string and is parsed here so Glide can load it.
            Uri uri = Uri.parse(faces.get(position).ImgPath);
            // The loaded drawable arrives later through the SimpleTarget, which sets it on the
            // background view of this holder.
            Glide.with(context).load(uri).apply(RequestOptions.circleCropTransform()).apply(requestOptions).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    holder.background.setImageDrawable(resource);

                }
            });

        }

        // The listener reads faces at click time by the captured position. If the list has changed
        // since binding, it sends whatever item is now at that index.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent editFace = new Intent(context, EditFaceDigital.class);
                editFace.putExtra("imageUri", faces.get(position).ImgPath);
                // Sent as true for every saved face, alongside its image path.
                editFace.putExtra("update", true);
                editFace.putExtra("facebg", faceBackground);
                editFace.putExtra("mainface", mainFace);

                startActivitySafely(context, editFace);
            }

            public void startActivitySafely(Context context, Intent intent) {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                if (intent == null) {
                    return;
                }
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per saved face; an empty list shows nothing.
        return faces.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class SavedFaceViewHolder extends RecyclerView.ViewHolder {
        View cardView, fiveClock;
        TextView date, battery;
        ImageView background;

        public SavedFaceViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardview);
            background = (ImageView) itemView.findViewById(R.id.clockbg5);
            fiveClock = itemView.findViewById(R.id.fiveclock);
            date = (TextView) itemView.findViewById(R.id.date5);
            battery = (TextView) itemView.findViewById(R.id.batrytxt5);
            mainRecycler = itemView.findViewById(R.id.mainrv);
        }
    }

    /**
     * Assigned in each holder constructor, so it holds the mainrv view of the newest holder.
     */
    View mainRecycler;
}
