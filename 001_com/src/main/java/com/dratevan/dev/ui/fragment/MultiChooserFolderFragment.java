/*
 * Shows a grid of image folders held by MultiChooserImageActivity, each cell with a cover
 * thumbnail, folder name and image count. The adapter reads the activity's image lists and folder
 * names by the same index, so the two lists must stay parallel. Tapping a cell stores the position
 * on the activity, adds a MultiChooserListFragment over this one, and updates the activity title.
 */
package com.dratevan.dev.ui.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.dratevan.dev.R;
import com.dratevan.dev.ui.activity.MultiChooserImageActivity;
import com.dratevan.dev.ui.adapter.modular.MultiChooserImageItem;

import java.io.File;
import java.util.ArrayList;


public class MultiChooserFolderFragment extends Fragment implements AdapterView.OnItemClickListener{

    //Activity上下文
    MultiChooserImageActivity activity;
    //选择 图片
    ArrayList<MultiChooserImageItem> folderItems;

    //设置选中图片的大小
    final int TargetWidth = 100;

    final int TargetHeight = 100;





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //获取xml布局文件
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.multichooser_folder,null);
        //获取控件
        GridView folderGridView = (GridView) view.findViewById(R.id.multichoose_folder_gridview);

        // Every adapter call and the click handler read data through this activity reference,
        // which is set here and never refreshed.
        activity = (MultiChooserImageActivity)getActivity();


        //动态配置录入数据
        FolderAdapter folderAdapter = new FolderAdapter();
        //给gridView添加adapter
        folderGridView.setAdapter(folderAdapter);

        //给item添加监听时间
        folderGridView.setOnItemClickListener(this);

        return view;
    }

    /*
    * 监听gridview的点击事件
    * */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is stored on the activity before the list fragment is added and the title
        // is updated.
        activity.setCurrentPosition(position);

        //打开所选文件夹的图片列表
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.multichoose_framelayout,new MultiChooserListFragment(),
                        activity.getListFragment()).commit();

        //切换布局后 需要更新文头
        ((MultiChooserImageActivity)getActivity()).updateTitle(2);

    }

    /*
    * GridView的适配器
    * */
    class FolderAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // The cell count comes straight from the activity's image lists.
            return activity.getImageLists().size();
        }

        @Override
        public Object getItem(int position) {
            return activity.getImageLists().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if(convertView == null){
                viewHolder = new ViewHolder();
                //设置item的视图个view id
                convertView = LayoutInflater.from(activity).inflate(R.layout.multichooser_folder_item,null);
                viewHolder.folderImageView = (ImageView) convertView.findViewById(R.id.multichoose_folder_image);
                viewHolder.numTextView = (TextView) convertView.findViewById(R.id.multichoose_folder_num);
                viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.multichoose_folder_name);

                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)convertView.getTag();
            }

            // The field is overwritten on every getView call, so it only ever holds the folder
            // most recently drawn; get(0) below needs each folder to contain at least one image.
            folderItems = activity.getImageLists().get(position);

            //取的文件夹的第一个图片文件名
            String path = folderItems.get(0).getFileName();

            //利用ion 加载图片
            Ion.with(getActivity())
                    .load(new File(path))
                    .withBitmap()
                    .resize(TargetWidth, TargetHeight)
                    .centerCrop()
                    .intoImageView(viewHolder.folderImageView);

            // Name and count use the same position as the images, e.g. position 3 pairs
            // getFileFolderNames().get(3) with the size of getImageLists().get(3).
            viewHolder.nameTextView.setText(activity.getFileFolderNames().get(position));
            viewHolder.numTextView.setText(activity.getImageLists().get(position).size()+"");

            return convertView;
        }

        class ViewHolder{
            //文件夹每一项的图标
            ImageView folderImageView;
            //文件夹名称
            TextView nameTextView;
            //每个文件夹里面有多少图片
            TextView numTextView;
        }
    }

}
