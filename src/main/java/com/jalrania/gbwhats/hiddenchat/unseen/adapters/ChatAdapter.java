/*
 * Shows one conversation's messages as bubbles, using the Messenger layout for Messenger rows and
 * the WhatsApp layout for every other pack. A long press turns on marking mode and selects that
 * row. After that, each tap also toggles the row's selection. Taps on messages containing 📷 or 🎥
 * show an interstitial and then open MediaList with the message text. delete() removes every
 * selected message from both the Repository and the shared list, then redraws.
 */
package com.jalrania.gbwhats.hiddenchat.unseen.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrania.gbwhats.hiddenchat.unseen.Models.ChatModel;
import com.jalrania.gbwhats.hiddenchat.unseen.R;
import com.jalrania.gbwhats.hiddenchat.unseen.database.Repository;
import com.jalrania.gbwhats.hiddenchat.unseen.media.MediaList;
import com.lw.internalmarkiting.LoadInterstitialAd;
import com.lw.internalmarkiting.OnAdCloseListener;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.MyChatHolder> {
    /**
     * View type codes returned by getItemViewType and mapped to layouts in onCreateViewHolder.
     */
    public static final int TYPE_MESSENGER = 1;
    public static final int TYPE_WHATSAPP = 2;
    public static final String MEDIA_KEY = "MEDIA_KEY";
    private Context context;
    private List<ChatModel> chatList;
    private LayoutInflater inflater;
    /**
     * Template for bubble params; each bind replaces it with a fresh copy made from the previous
     * one.
     */
    private RelativeLayout.LayoutParams params;
    private int top, bottom, left;
    /**
     * Set by the first long press and not reset anywhere in this class; from then on taps toggle
     * selection.
     */
    private boolean isMarking;
    /**
     * Holds the row bound last; only onBindViewHolder reads it.
     */
    private ChatModel chatModel;
    private LoadInterstitialAd loadInterstitialAd;

    public ChatAdapter(Context context, List<ChatModel> chatList) {
        this.context = context;
        this.chatList = chatList;
        inflater = LayoutInflater.from(context);

        // Every bind gives its row a copy of these LayoutParams with the row's own margins.
        // getDimension gives pixels, and the cast truncates them.
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Resources resources = context.getResources();
        top = (int) resources.getDimension(R.dimen.chat_bubble_top_margin);
        bottom = (int) resources.getDimension(R.dimen.chat_bubble_bottom_margin);
        left = (int) resources.getDimension(R.dimen.chat_bubble_left_margin);

        // Made once per adapter and reused for each media tap.
        loadInterstitialAd = LoadInterstitialAd.with(context, R.string.interstitial_ad);

    }

    @Override
    public int getItemViewType(int position) {
        // Any pack other than "Messenger", including unknown ones, maps to TYPE_WHATSAPP; a null
        // pack makes the String switch throw NullPointerException.
        String pack = chatList.get(position).getPack();
        switch (pack) {
            case "Messenger":
                return TYPE_MESSENGER;
            case "WhatsApp":
                return TYPE_WHATSAPP;
            default:
                return TYPE_WHATSAPP;
        }
    }

    @NonNull
    @Override
    public MyChatHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view;
        // i is the view type from getItemViewType, not a position.
        switch (i) {
            case TYPE_WHATSAPP:
                view = inflater.inflate(R.layout.chat_item, viewGroup, false);
                break;

            case TYPE_MESSENGER:
                view = inflater.inflate(R.layout.chat_item_messenger, viewGroup, false);
                break;
            default:
                view = inflater.inflate(R.layout.chat_item, viewGroup, false);
                break;
        }
        return new MyChatHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyChatHolder myChatHolder, int i) {
        chatModel = chatList.get(i);
        myChatHolder.text.setText(chatModel.getText());
        myChatHolder.viewSelected.setVisibility(chatModel.isSelected() ? View.VISIBLE : View.GONE);
        // The copy keeps WRAP_CONTENT sizes, and setMargins sets all four margins, so a recycled
        // row never keeps the last row's bottom margin.
        params = new RelativeLayout.LayoutParams(params);
        // Only the final row gets a bottom margin; with 5 messages, only index 4 gets it.
        if (i == chatList.size() - 1)
            params.setMargins(left, top, 0, bottom);
        else
            params.setMargins(left, top, 0, 0);
        myChatHolder.text.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        return chatList.size();
    }

    public void delete() {
        // i advances only when nothing was removed, because remove(i) shifts the next item into
        // slot i. For example, selected rows at 1 and 2 are both removed while i stays at 1.
        for (int i = 0; i < chatList.size(); ) {
            ChatModel chatModel = chatList.get(i);
            if (chatModel.isSelected()) {
                // Each selected message is deleted from the Repository before it leaves the
                // in-memory list.
                Repository.INSTANCE.deleteTrack(chatModel);
                chatList.remove(i);
            } else
                i++;
        }
        // A single full refresh runs after the loop because many positions may have shifted.
        notifyDataSetChanged();
    }

    class MyChatHolder extends RecyclerView.ViewHolder {
        View viewSelected;
        TextView text;
        RelativeLayout mainLayout;

        MyChatHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.message);
            viewSelected = itemView.findViewById(R.id.viewSelected);
            mainLayout = itemView.findViewById(R.id.mainLayout);

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    isMarking = true;
                    // A long press always sets the selection rather than toggling it, so pressing
                    // a selected row keeps it selected.
                    chatList.get(getAdapterPosition()).setSelected(true);
                    notifyItemChanged(getAdapterPosition());
                    return true;
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final ChatModel chatModel = chatList.get(getAdapterPosition());
                    final Intent intent = new Intent(context, MediaList.class);
                    // Media is detected by a plain substring check on the text, and MediaList
                    // starts only inside onAdClosed, after the interstitial.
                    if (chatModel.getText().contains("📷")) {
                        loadInterstitialAd.showIntestinal(new OnAdCloseListener() {
                            @Override
                            public void onAdClosed() {
                                intent.putExtra(MEDIA_KEY, chatModel.getText());
                                context.startActivity(intent);
                            }
                        });

                    } else if (chatModel.getText().contains("🎥")) {
                        loadInterstitialAd.showIntestinal(new OnAdCloseListener() {
                            @Override
                            public void onAdClosed() {
                                intent.putExtra(MEDIA_KEY, chatModel.getText());
                                context.startActivity(intent);
                            }
                        });
                    } else
                        Toast.makeText(context, "Not a media Imagefolder, select video or image", Toast.LENGTH_SHORT).show();

                    // The toggle runs in the same tap as the media handling, so in marking mode a
                    // media message both toggles and opens MediaList.
                    if (isMarking) {
                        chatList.get(getAdapterPosition()).setSelected(!chatList.get(getAdapterPosition()).isSelected());
                        notifyItemChanged(getAdapterPosition());
                    }
                }
            });
        }
    }
}
