/*
 * Lists chat summaries, each with a name, its text and a colored initial circle, using the
 * Messenger layout for Messenger rows and the main layout for every other pack. Taps pass the
 * position to the OnItemClick listener. A long press reveals that row's delete icon and vibrates
 * for 100 ms. Tapping the revealed icon reports the position through OnItemDeleteClicked. Circle
 * colors come from a ten-entry palette, stepped by a counter on every bind.
 */
package com.jalrania.gbwhats.hiddenchat.unseen.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrania.gbwhats.hiddenchat.unseen.Models.ChatModel;
import com.jalrania.gbwhats.hiddenchat.unseen.R;

import java.util.List;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.MyHolder> {
    public static final int TYPE_MESSENGER = 1;
    public static final int TYPE_WHATSAPP = 2;
    /**
     * Index into colors, advanced per bind and wrapped at 10; it follows bind order, not position,
     * so a row's color can change when it is rebound.
     */
    private int counter;
    private Context context;
    private LayoutInflater inflater;
    private List<ChatModel> list;
    private int[] colors = {R.color.color_1, R.color.color_2, R.color.color_3, R.color.color_4, R.color.color_5,
            R.color.color_6, R.color.color_7, R.color.color_8, R.color.color_9, R.color.color_10};
    private Resources resources;

    /**
     * onClick skips the call when this is null.
     */
    private OnItemClick listener;

    @Override
    public int getItemViewType(int position) {
        String pack = list.get(position).getPack();
        switch (pack) {
            case "Messenger":
                return TYPE_MESSENGER;
            case "WhatsApp":
                return TYPE_WHATSAPP;
            default:
                return TYPE_WHATSAPP;
        }
    }

    /**
     * Positions passed here come from getAdapterPosition at tap time.
     */
    public interface OnItemClick {
        void OnItemDeleteClicked(int position);

        void onItemClicked(int position);
    }

    public MainAdapter(Context context, List<ChatModel> list, OnItemClick listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // context, inflater and resources are refreshed from the parent here, so resources is set
        // before any bind reads it.
        context = viewGroup.getContext();
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
        View view;
        switch (i) {
            case TYPE_WHATSAPP:
                view = inflater.inflate(R.layout.main_item, viewGroup, false);
                break;

            case TYPE_MESSENGER:
                view = inflater.inflate(R.layout.main_item_messenger, viewGroup, false);
                break;
            default:
                view = inflater.inflate(R.layout.main_item, viewGroup, false);
                break;
        }
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {
        ChatModel chatModel = list.get(i);
        // Needs a non-empty name, because this charAt(0) sits outside the try below.
        String initial = String.valueOf(chatModel.getName().charAt(0));
        // Names that look like phone numbers get a generic initial
        try {
            // Checks index 7: "+15550100" has '0' there and shows "U", while "Anna" is too short,
            // throws, and keeps "A".
            if (Character.isDigit(chatModel.getName().charAt(7)))
                initial = "U";
        } catch (Exception e) {
        }
        myHolder.name.setText(chatModel.getName());
        myHolder.text.setText(chatModel.getText());
        myHolder.firstLetter.setText(initial);
        // Hidden on every bind, so an icon revealed by a long press disappears once the row is
        // rebound.
        myHolder.delete.setVisibility(View.GONE);
        if (counter == colors.length)
            counter = 0;
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(resources.getColor(colors[counter]));
        myHolder.icon.setBackgroundDrawable(gradientDrawable);
        counter++;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView name, text, firstLetter;
        ImageView delete;
        RelativeLayout icon;

        MyHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.title);
            text = itemView.findViewById(R.id.text);
            firstLetter = itemView.findViewById(R.id.first_letter);
            delete = itemView.findViewById(R.id.delete);
            icon = itemView.findViewById(R.id.icon);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.OnItemDeleteClicked(getAdapterPosition());
                }
            });
        }

        @Override
        public void onClick(View view) {
            if (listener != null)
                listener.onItemClicked(getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View view) {
            // Only this row's icon is shown, and it stays visible until the row is bound again.
            delete.setVisibility(View.VISIBLE);
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // API 26 and later use VibrationEffect, and older devices use vibrate(long); both
            // vibrate for 100 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                vibrator.vibrate(VibrationEffect
                        .createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
            else
                vibrator.vibrate(100);
            // Returning true consumes the long press, so onClick does not also fire.
            return true;
        }
    }

    /**
     * Empties the caller's list itself, since the adapter holds that same reference, then redraws.
     */
    public void clearList() {
        list.clear();
        notifyDataSetChanged();
    }
}
