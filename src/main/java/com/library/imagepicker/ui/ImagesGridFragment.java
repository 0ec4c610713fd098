/*
 * loadFolders queries the media store once per view creation and builds a list of folders. The
 * grid adapter and the popup's folder adapter both read from that list. Choosing a folder in the
 * popup goes to GridItemClickListener, and every dismissal of the popup goes to
 * GridDismissListener; each is given this fragment, so they work through its public fields. A tap
 * on the grid gives the adapter's current list and the tapped index to a new ImagePreviewFragment.
 * That preview then takes this fragment's place in the container and is put on the back stack, so
 * back brings the grid again.
 */
package com.library.imagepicker.ui;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.library.imagepicker.ImagePicker;
import com.library.imagepicker.bean.ImageItem;
import com.welritec.yuanyi.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.bean.ImageFolder;
import app.listener.GridDismissListener;
import app.listener.GridItemClickListener;

/**
 * The album grid: images of the media store grouped by folder, the folder name opening a popup
 * list of folders, a tapped image opening ImagePreviewFragment in this fragment's container.
 */
public class ImagesGridFragment extends Fragment {
    public ImagePicker imagePicker;
    public GridView gridView;
    public ImageGridAdapter imageAdapter;
    public FolderListAdapter folderListAdapter;
    public PopupWindow folderPopup;
    public TextView folderNameText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.picker_grid, container, false);
        imagePicker = ImagePicker.getInstance();
        // The list always starts with the all-images folder, so index 0 exists even when the store
        // has no images.
        List<ImageFolder> folders = loadFolders();
        // The opener's folder index, kept in range when the folders changed since.
        int index = imagePicker.selectedFolderIndex < folders.size() ? imagePicker.selectedFolderIndex : 0;
        // Example: a stored index of 3 when only folders 0 to 2 exist now falls back to 0. The
        // popup highlight then uses the same index.
        ImageFolder folder = folders.get(index);

        imageAdapter = new ImageGridAdapter();
        // The adapter holds the folder's own list, and the preview later receives that same list
        // object.
        imageAdapter.images = folder.imageItems;
        gridView = view.findViewById(R.id.picker_grid);
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                ImagePreviewFragment preview = new ImagePreviewFragment();
                // Must be set before commit, because the preview's onCreateView reads these
                // fields.
                preview.imageItems = imageAdapter.images;
                preview.currentPosition = position;
                // Passing getId() places the preview in the same container this fragment occupies.
                // addToBackStack(null) lets back remove the preview and restore the grid.
                getParentFragmentManager().beginTransaction()
                        .replace(getId(), preview)
                        .addToBackStack(null)
                        .commit();
            }
        });

        folderListAdapter = new FolderListAdapter();
        folderListAdapter.folders = folders;
        // Starts the highlight on the same folder the grid shows.
        folderListAdapter.selectedIndex = index;
        // The popup's content is a ListView built in code rather than inflated. The white
        // background keeps rows from showing what lies behind them.
        ListView folderList = new ListView(getActivity());
        folderList.setBackgroundColor(Color.WHITE);
        folderList.setAdapter(folderListAdapter);
        folderList.setOnItemClickListener(new GridItemClickListener(this));
        // focusable true lets the popup take touches and the back key while it is shown.
        folderPopup = new PopupWindow(folderList, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a touch outside the popup close it.
        folderPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        folderPopup.setOutsideTouchable(true);
        // Every way the popup can close, including back and an outside touch, goes to this
        // listener.
        folderPopup.setOnDismissListener(new GridDismissListener(this));

        folderNameText = view.findViewById(R.id.picker_folder_name);
        folderNameText.setText(folder.name);
        folderNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dims the screen first, then shows the folder list just below the folder name.
                setBackgroundAlpha(0.5f);
                folderPopup.showAsDropDown(folderNameText);
            }
        });
        return view;
    }

    /**
     * Dims (below 1.0) or restores (1.0) the screen behind the folder popup.
     */
    public void setBackgroundAlpha(float alpha) {
        // Without an attached activity there is no window to change, so the call does nothing.
        if (getActivity() == null) {
            return;
        }
        // getAttributes returns the window's parameters. The change only takes effect once
        // setAttributes hands them back.
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = alpha;
        getActivity().getWindow().setAttributes(params);
    }

    /**
     * Reads every image of the external media store, newest first: folder 0 holds them all, then
     * one folder per parent directory, in the order their first image comes.
     */
    public List<ImageFolder> loadFolders() {
        List<ImageFolder> folders = new ArrayList<>();
        ImageFolder all = new ImageFolder();
        // Folder 0 is created and added before the query, so it exists even when the query fails
        // or returns no rows.
        all.name = "全部图片";
        folders.add(all);
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
        // Only the path and display name are read. The DATE_ADDED DESC order is what makes every
        // folder list, and the order of the folders, newest first.
        Cursor cursor = requireContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // query can return null. The result then holds only the empty all-images folder.
        if (cursor == null) {
            return folders;
        }
        // Maps the full path of a parent directory to its folder, so each directory gets exactly
        // one entry however many images it holds.
        Map<String, ImageFolder> byDirectory = new HashMap<>();
        try {
            // Throws when a column is missing; the finally block still closes the cursor.
            int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.path = cursor.getString(pathColumn);
                item.name = cursor.getString(nameColumn);
                // A row without a path has no file to load and no directory to group under, so it
                // is left out of every folder, including folder 0.
                if (item.path == null) {
                    continue;
                }
                // Example: /storage/Pictures/Shots/a.jpg gives the key /storage/Pictures/Shots and
                // the shown name Shots.
                File directory = new File(item.path).getAbsoluteFile().getParentFile();
                String key = directory.getPath();
                ImageFolder folder = byDirectory.get(key);
                if (folder == null) {
                    folder = new ImageFolder();
                    // The key is the full path, so two directories that share a last name stay
                    // separate entries with the same shown name.
                    folder.name = directory.getName();
                    byDirectory.put(key, folder);
                    // Folders are appended in the order they are first met. With newest-first
                    // rows, the folder holding the newest image comes right after folder 0.
                    folders.add(folder);
                }
                // The same ImageItem object goes into both its directory's folder and folder 0.
                folder.imageItems.add(item);
                all.imageItems.add(item);
            }
        } finally {
            // Closed on every path, including an exception thrown inside the loop.
            cursor.close();
        }
        return folders;
    }

    /** The images of the folder shown. */
    public class ImageGridAdapter extends BaseAdapter {
        /**
         * Starts empty so getCount works before a folder is assigned.
         */
        public List<ImageItem> images = new ArrayList<>();

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public ImageItem getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, because the items carry no stable key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when the grid offers no recycled cell. A reused cell has just its
            // image rebound.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.picker_grid_item, parent, false);
            }
            ImageView imageView = convertView.findViewById(R.id.picker_image);
            // centerCrop fills the cell and cuts the edges. Because the request is tied to this
            // fragment, Glide stops its loads when the fragment is destroyed.
            Glide.with(ImagesGridFragment.this).load(new File(getItem(position).path)).centerCrop().into(imageView);
            return convertView;
        }
    }

    /** The folders of the popup; selectedIndex is the highlighted row. */
    public class FolderListAdapter extends BaseAdapter {
        public List<ImageFolder> folders = new ArrayList<>();
        /**
         * Index into folders of the row drawn highlighted; getView compares each position with it.
         */
        public int selectedIndex;

        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public ImageFolder getItem(int position) {
            return folders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.picker_folder_item, parent, false);
            }
            ImageFolder folder = getItem(position);
            TextView nameView = convertView.findViewById(R.id.picker_folder_title);
            // Example: a folder named Shots holding 12 images is shown as Shots（12）, with
            // full-width brackets.
            nameView.setText(folder.name + "（" + folder.imageItems.size() + "）");
            // Every row sets its color, so a recycled row that was highlighted goes back to white.
            convertView.setBackgroundColor(position == selectedIndex ? Color.parseColor("#DDDDDD") : Color.WHITE);
            return convertView;
        }
    }
}
