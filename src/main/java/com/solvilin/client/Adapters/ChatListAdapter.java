/*
 * Shows the latest conversations, one row per MessageItem with a thumbnail, name, last message and
 * relative time. onBindViewHolder parses each item's time as "yyyy-MM-dd HH:mm:ss" and formats it
 * with PrettyTime against the reference returned by CHelper.getTimeZoneTime, so labels are
 * relative to that time rather than to new Date(). Taps on a row go from the holder's onClick
 * straight to the listener set by setOnItemClickListener. Because onClick calls it without a
 * check, that listener is expected to be set before rows can be tapped.
 */
package com.solvilin.client.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvilin.client.PojoClasses.MessageItem;
import com.solvilin.client.R;
import com.solvilin.client.utility.CHelper;
import com.solvilin.client.utility.CustomTextView;
import com.squareup.picasso.Picasso;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ChatListViewHolder> {
    private Activity context;
    private List<MessageItem> messageItemList;
    private OnItemClickListener mListener;
    private CHelper cHelper;
    private SharedPreferences sharedPreferences;

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        mListener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public ChatListAdapter(Activity context, List<MessageItem> messageItemList) {
        this.context = context;
        this.messageItemList = messageItemList;
        cHelper = new CHelper(context);
        sharedPreferences = context.getSharedPreferences("com.solvilin.client.app", Context.MODE_PRIVATE);
    }

    @Override
    public ChatListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // On InflateException the same layout is inflated a second time; if that also fails, the
        // exception leaves the method.
        try {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_row_latest_message_list_item, parent, false);
        } catch (InflateException e) {
            e.printStackTrace();
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_row_latest_message_list_item, parent, false);
        }
        return new ChatListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ChatListViewHolder holder, int position) {
        // Everything from the time parse onward shares one catch. A time string that fails to
        // parse leaves the time empty; the image, name and message are still set.
        try {
            MessageItem messageItem = messageItemList.get(position);
            PrettyTime prettyTime = new PrettyTime();
            SimpleDateFormat simpleDateFormatNew = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            // The "now" used for every relative label comes from CHelper, so changing that method
            // shifts all the times shown.
            Date referenceTime = cHelper.getTimeZoneTime();

            prettyTime.setReference(referenceTime);

            // Parsing with a ParsePosition returns null instead of throwing a ParseException, for
            // example on text such as "yesterday".
            Date startDate = simpleDateFormatNew.parse(messageItem.getTime(), new ParsePosition(0));

            // PrettyTime phrases the gap from the reference time, so a start five minutes before
            // the reference reads like "5 minutes ago".
            holder.chatTime.setText(startDate == null ? "" : prettyTime.format(startDate));
            imageLoadFromPicasso(context, holder.profileImage, messageItem.getThumb());
            holder.profileName.setText(messageItem.getName());
            holder.profileMessage.setText(messageItem.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return messageItemList.size();
    }

    public class ChatListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView profileImage;
        private CustomTextView profileName, profileMessage, chatTime;


        private ChatListViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            profileImage = (ImageView) view.findViewById(R.id.profile_image);
            profileName = (CustomTextView) view.findViewById(R.id.profile_name);
            profileMessage = (CustomTextView) view.findViewById(R.id.profile_message);
            chatTime = (CustomTextView) view.findViewById(R.id.chat_time);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a row is being removed
            // or an update is pending, and the listener receives that value unchanged.
            mListener.onItemClick(v, getAdapterPosition());
        }
    }

    private void imageLoadFromPicasso(Context context, ImageView imgProfileImage, String profile_image) {
        // Picasso loads the thumb URL asynchronously into the view and shows the placeholder
        // drawable if the load fails.
        Picasso.with(context).load(profile_image).error(R.drawable.sb_placeholder).into(imgProfileImage);
    }

}
