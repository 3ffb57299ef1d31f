/*
 * Shows the files of a shared FileModel in a RecyclerView, and the single type code picks how
 * every row looks. Image and video types show a Glide thumbnail, with a play badge on anything
 * that is not an image. Audio and document types show a name strip instead. Tapping a row opens
 * images in ImagePreviewActivity and videos in VideoPreviewActivity, and hands audio or documents
 * to a system chooser. For images, the tapped position goes into Common.POSITION and this adapter
 * is handed to the preview screen, so onDelete can later shrink the same list that backs the rows.
 */
package com.jalrania.gbwhats.hiddenchat.unseen.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.CircularProgressDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.jalrania.gbwhats.hiddenchat.unseen.Common;
import com.jalrania.gbwhats.hiddenchat.unseen.Interfaces.DeleteInterface;
import com.jalrania.gbwhats.hiddenchat.unseen.Models.FileModel;
import com.jalrania.gbwhats.hiddenchat.unseen.R;
import com.jalrania.gbwhats.hiddenchat.unseen.media.ImagePreviewActivity;
import com.jalrania.gbwhats.hiddenchat.unseen.media.VideoPreviewActivity;

import java.io.File;

public class Adapter extends RecyclerView.Adapter<Adapter.MyHolder> implements DeleteInterface {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Stored by reference, so onDelete removes files from the caller's own list.
     */
    private FileModel fileModel;

    public Adapter(Context context, FileModel fileModel) {
        this.context = context;
        this.fileModel = fileModel;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.media_item, viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {
        // Row i maps straight to files index i, and because the type is one value for the whole
        // list, every row takes the same branch below.
        File file = fileModel.files.get(i);
        // Types 1, 2, 6, 7: images and videos; 3, 5: audio; 4: documents
        if (fileModel.type == 1 || fileModel.type == 2 ||
                fileModel.type == 6 || fileModel.type == 7) {
            myHolder.music_item.setVisibility(View.GONE);
            myHolder.image.setVisibility(View.VISIBLE);
            // Only names containing a dot are loaded through Glide; a name like "Sent" is skipped.
            if (file.getName().contains(".")) {
                // A spinning ring with a 4 px stroke and a 50 px radius shows while Glide loads,
                // and centerCrop fills the image view.
                CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
                circularProgressDrawable.setStrokeWidth(4f);
                circularProgressDrawable.setCenterRadius(50f);
                RequestOptions options = new RequestOptions().centerCrop().placeholder(circularProgressDrawable).priority(Priority.HIGH);
                Glide.with(context).load(file.getPath()).apply(options).into(myHolder.image);
            }
            // Common.isImageFile decides the play badge, so any non-image in these types, such as
            // a video, gets it.
            if (Common.isImageFile(file.getPath()))
                myHolder.play.setVisibility(View.GONE);
            else {
                myHolder.play.setVisibility(View.VISIBLE);
            }
        } else if (fileModel.type == 3 || fileModel.type == 5) {
            // Audio rows hide the play badge and show the file name in music_item; the icon keeps
            // its layout default.
            myHolder.play.setVisibility(View.GONE);
            myHolder.image.setVisibility(View.VISIBLE);
            myHolder.music_item.setVisibility(View.VISIBLE);
            myHolder.name.setText(file.getName());
        } else if (fileModel.type == 4) {
            myHolder.play.setVisibility(View.GONE);
            myHolder.image.setVisibility(View.VISIBLE);
            // endsWith is case-sensitive, so "a.pdf" gets the PDF icon while "A.PDF" gets the
            // document icon.
            if (file.getName().endsWith(".pdf"))
                myHolder.music_icon.setImageResource(R.drawable.ic_pdf_104818);
            else
                myHolder.music_icon.setImageResource(R.drawable.ic_doc_a_104861);
            myHolder.music_item.setVisibility(View.VISIBLE);
            myHolder.name.setText(file.getName());
        }

    }

    @Override
    public int getItemCount() {
        return fileModel.files.size();
    }


    /**
     * Removes the entry from the shared file list. RecyclerView.NO_POSITION is skipped. An
     * out-of-range index throws inside the try, and the list stays unchanged. A full refresh is
     * used because every later position shifts down by one.
     */
    @Override
    public void onDelete(final int position) {
        try {
            Log.e("TAG", "DELEETE " + position);
            if (position != RecyclerView.NO_POSITION) {
                fileModel.files.remove(position);
                notifyDataSetChanged();
            }
        } catch (Exception e) {

        }

    }

    /**
     * Looks its views up once; music_item starts hidden, and onBindViewHolder sets each view's
     * visibility per type.
     */
    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        LinearLayout music_item;
        ImageView play, image, music_icon;
        TextView name;

        public MyHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            play = itemView.findViewById(R.id.play_item);

            music_item = itemView.findViewById(R.id.music_layout);
            music_item.setVisibility(View.GONE);
            name = itemView.findViewById(R.id.name);
            music_icon = itemView.findViewById(R.id.music_icon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at tap time and stored globally before the file lookup.
            Common.POSITION = getAdapterPosition();
            File file = fileModel.files.get(getAdapterPosition());
            if (1 == fileModel.type || 6 == fileModel.type) {
                Intent intent = new Intent(context, ImagePreviewActivity.class);
                intent.putExtra(Common.PATH, file.getPath());
                intent.putExtra("Position", getAdapterPosition());
                // The preview screen receives this adapter as its DeleteInterface, paired with the
                // Position extra above.
                ImagePreviewActivity.setDeleteInterface(Adapter.this);
                context.startActivity(intent);
            } else if (2 == fileModel.type || 7 == fileModel.type) {
                // Videos get only the path, with no position and no delete callback.
                Intent intent = new Intent(context, VideoPreviewActivity.class);
                intent.putExtra(Common.PATH, file.getPath());
                context.startActivity(intent);
            } else if (3 == fileModel.type || 5 == fileModel.type) {
                Intent intent;
                Uri uri;
                Intent chooser;
                intent = new Intent(Intent.ACTION_VIEW);
                // The authority must match a provider declared in the manifest, or getUriForFile
                // throws IllegalArgumentException; the MIME type is fixed at audio/mpeg whatever
                // the extension.
                uri = FileProvider.getUriForFile(context, "com.jalrania.gbwhats.hiddenchat.unseen.provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "audio/mpeg");
                chooser = Intent.createChooser(intent, "Open File");
                // If no app can handle the chooser, the exception is swallowed and the tap does
                // nothing.
                try {
                    context.startActivity(chooser);
                } catch (ActivityNotFoundException e) {

                }
            } else if (4 == fileModel.type) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Log.e("TAG", " " + Common.getMimType(file.getPath()));
                intent.setDataAndType(Uri.fromFile(file), Common.getMimType(file.getPath()));
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Relaxed VM policy so the file:// URI can be passed to another app
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                // A builder with nothing enabled sets no checks, and this policy stays in force
                // for the whole process after the tap.
                StrictMode.setVmPolicy(builder.build());
                Intent chooser = Intent.createChooser(intent, "Open File");
                try {
                    context.startActivity(chooser);
                } catch (ActivityNotFoundException e) {

                }
            }
        }
    }
}
