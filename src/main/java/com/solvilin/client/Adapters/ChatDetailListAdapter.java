/*
 * Renders one chat conversation from a mixed list that holds Messages objects and String date
 * labels. getItemViewType picks each row's kind: a String becomes a date row, and a Messages whose
 * name equals the name of the MessageItem given to the constructor goes right, while any other
 * Messages goes left. onCreateViewHolder inflates the layout for that kind, and onBindViewHolder
 * casts the entry to the same type before setting its text. The element types in the list and the
 * checks in getItemViewType must therefore stay in step.
 */
package com.solvilin.client.Adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvilin.client.PojoClasses.MessageItem;
import com.solvilin.client.PojoClasses.Messages;
import com.solvilin.client.R;

import java.util.List;

public class ChatDetailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity context;
    /**
     * Holds both Messages and String entries. Any other type, including null, gets view type -1,
     * which onCreateViewHolder turns into a date row and onBindViewHolder leaves unbound.
     */
    private List<Object> messageItemList;
    private final int USER_LEFT = 0;
    private final int USER_RIGHT = 1;
    private final int DATE = 2;
    /**
     * The conversation's own item. Its name is compared with each message's sender name to choose
     * the right-hand or left-hand layout.
     */
    private MessageItem messageItem;

    public ChatDetailListAdapter(Activity context, List<Object> messageItemList, MessageItem messageItem) {
        this.context = context;
        this.messageItemList = messageItemList;
        this.messageItem = messageItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;
        switch (viewType) {
            case USER_LEFT:
                v = inflater.inflate(R.layout.item_chat_left_layout, parent, false);
                viewHolder = new LeftViewHolder(v);
                break;
            case USER_RIGHT:
                v = inflater.inflate(R.layout.item_chat_right_layout, parent, false);
                viewHolder = new RightViewHolder(v);

                break;

            case DATE:
                v = inflater.inflate(R.layout.list_row_chat_date, parent, false);
                viewHolder = new DateViewHolder(v);
                break;
            // Reached for the -1 type from getItemViewType, so an entry that is neither Messages
            // nor String still gets a date-row holder instead of null.
            default:
                v = inflater.inflate(R.layout.list_row_chat_date, parent, false);
                viewHolder = new DateViewHolder(v);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Calls getItemViewType again, so each cast below matches the holder type that was created
        // for the same position.
        switch (getItemViewType(position)) {
            case USER_LEFT:
                configureLeftViewHolder((LeftViewHolder) viewHolder, (Messages) messageItemList.get(position));
                break;
            case USER_RIGHT:
                configureRightViewHolder((RightViewHolder) viewHolder, (Messages) messageItemList.get(position));
                break;

            case DATE:
                // Date rows carry the label text itself, so the String is shown exactly as stored
                // in the list.
                configureDateViewHolder((DateViewHolder) viewHolder, (String) messageItemList.get(position));
                break;
        }
    }

    /**
     * Left and right rows differ only by layout and label id; both show just the message text.
     */
    private void configureLeftViewHolder(LeftViewHolder holder, Messages messages) {
        if (messages != null) {
            holder.profileMessage.setText(messages.getMessage());
        }
    }

    private void configureRightViewHolder(RightViewHolder holder, Messages messages) {
        if (messages != null) {
            holder.profileMessage.setText(messages.getMessage());
        }
    }

    private void configureDateViewHolder(DateViewHolder holder, String date) {
        if (date != null) {
            holder.txtDate.setText(date);
        }
    }

    @Override
    public int getItemCount() {
        return messageItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (messageItemList.get(position) instanceof Messages) {
            // Uses equals, so the match is exact and case sensitive: a sender named "Ann" against
            // an item named "ann" lands on the left.
            return ((Messages) messageItemList.get(position)).getName().equals(messageItem.getName()) ? USER_RIGHT : USER_LEFT;
        } else if (messageItemList.get(position) instanceof String) {
            return DATE;
        }
        return -1;
    }

    private class LeftViewHolder extends RecyclerView.ViewHolder {
        private TextView profileMessage;

        private LeftViewHolder(View view) {
            super(view);
            profileMessage = (TextView) view.findViewById(R.id.leftLabel);
        }
    }

    private class RightViewHolder extends RecyclerView.ViewHolder {
        private TextView profileMessage;

        private RightViewHolder(View view) {
            super(view);
            profileMessage = (TextView) view.findViewById(R.id.rightLabel);
        }
    }

    private class DateViewHolder extends RecyclerView.ViewHolder {
        private TextView txtDate;

        public DateViewHolder(View view) {
            super(view);
            txtDate = (TextView) view.findViewById(R.id.chat_time_label);
        }
    }
}
