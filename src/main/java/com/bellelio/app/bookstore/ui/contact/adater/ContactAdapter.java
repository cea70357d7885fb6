/*
 * Backs an alphabetical contact list: getView draws each UserBean row and shows a letter header
 * only on the first row of a run of equal headers, getSections rebuilds the section tables that
 * the SectionIndexer lookups read, and UserFilter narrows the rows by name prefix. The filter
 * searches copyUserList, a snapshot taken in the constructor, and writes its result into userList,
 * the same list handed to the ArrayAdapter superclass, so getCount and getItem follow the filter.
 * getSections must run before getPositionForSection or getSectionForPosition, because only it
 * creates their tables.
 */
package com.bellelio.app.bookstore.ui.contact.adater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录adapter
 */
public class ContactAdapter extends ArrayAdapter<UserBean> implements SectionIndexer {

    protected Context mContext;
    private LayoutInflater layoutInflater;
    private int res;
    /**
     * Shared with the ArrayAdapter superclass; publishResults clears and refills it in place, so
     * pointing this field at a new list would not change the rows the adapter shows.
     */
    List<UserBean> userList; //是要是可以变化的

    public final static int SECTION = 1;

    /**
     * Maps a section index from getSections to the first row position of that section; rebuilt on
     * every getSections call.
     */
    private SparseIntArray positionOfSection;
    /**
     * Maps each row position to the index of the section it falls in; rebuilt together with
     * positionOfSection.
     */
    private SparseIntArray sectionOfPosition;

    /**
     * Section titles built by getSections, always starting with the "↑" entry at index 0.
     */
    List<String> list;
    public UserFilter myFilter;
    /**
     * Snapshot of the items given to the constructor; the filter searches it, so a wider query
     * finds again what a narrower one hid, and an empty query restores the list from here.
     */
    List<UserBean> copyUserList;

    @SuppressLint("SdCardPath")
    public ContactAdapter(Context context, int resource, List<UserBean> objects) {
        super(context, resource, objects);
        mContext = context;
        res = resource;
        userList = objects;
        // Copied rather than aliased: publishResults clears userList, which is objects itself, and
        // an alias would be emptied along with it.
        copyUserList = new ArrayList<>();
        copyUserList.addAll(objects);
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is passed in; a new row is inflated from res only when
        // there is none.
        if (convertView == null){
            convertView = layoutInflater.inflate(res,null);
        }
        ImageView imageView = convertView.findViewById(R.id.iv_avatar);
        View userItem = convertView.findViewById(R.id.user_item_layout);
        TextView nameTextView = convertView.findViewById(R.id.tv_name);
        TextView headerTextView = convertView.findViewById(R.id.header);
        View viewTemp = convertView.findViewById(R.id.view_temp);
        Log.e("cdh","view_temp="+viewTemp);
        final UserBean user = getItem(position);
        if (user != null){
            String header = user.header;
            String portrait = user.userPortrait;
            // A header is shown when the row starts a new run: position 0, or a non-null header
            // that differs from the previous row's. For headers A, A, B the letter appears on rows
            // 0 and 2; a null header at a position above 0 always falls to the plain-row branch.
            if (position == 0 || (header != null && !header.equals(getItem(position - 1).header))) {
                // A row that starts a run but has an empty header shows the view_temp view instead
                // of a header.
                if(TextUtils.isEmpty(header)){
                    headerTextView.setVisibility(View.GONE);
                    viewTemp.setVisibility(View.VISIBLE);
                    userItem.setVisibility(View.VISIBLE);
                }else {
                    headerTextView.setVisibility(View.VISIBLE);
                    headerTextView.setText(header);
                    viewTemp.setVisibility(View.GONE);
                    userItem.setVisibility(View.VISIBLE);
                }
            } else {
                headerTextView.setVisibility(View.GONE);
                viewTemp.setVisibility(View.VISIBLE);
                userItem.setVisibility(View.VISIBLE);
            }
            nameTextView.setText(user.showName());
            // Without a portrait URL the default icon is used; with one, the default is set first
            // so the row shows it while Glide loads the image into the same view.
            if (TextUtils.isEmpty(portrait)) {
                imageView.setImageResource(R.mipmap.default_portrait_icon);
            } else {
                imageView.setImageResource(R.mipmap.default_portrait_icon);
                imageView.setBackgroundResource(R.mipmap.default_portrait_icon);
                Glide.with(mContext).load(portrait)
                        .into(imageView);
            }
        }
        return convertView;
    }

    @Override
    public UserBean getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getPositionForSection(int section) {
        // Reads the table built by getSections; SparseIntArray.get returns 0 for a section that
        // was never stored, which sends such a lookup to the top of the list.
        return positionOfSection.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return sectionOfPosition.get(position);
    }

    @Override
    public Object[] getSections() {
        // Rebuilds all three tables from the current rows, so after filtering the sections match
        // what is shown. Example: headers A, A, B give sections [↑, A, B], positionOfSection {0:0,
        // 1:0, 2:2} and sectionOfPosition {0:1, 1:1, 2:2}; the initial 0 to 0 entry for position 0
        // is overwritten once row 0 opens section 1.
        positionOfSection = new SparseIntArray();
        sectionOfPosition = new SparseIntArray();
        int count = getCount();
        list = new ArrayList<String>();
        list.add("↑");
        positionOfSection.put(0, 0);
        sectionOfPosition.put(0, 0);
        for (int i = 0; i < count; i++) {
            String header = getItem(i).header;
            // A row without a header stays in the section before it.
            if (header != null && !header.equals(list.get(list.size() - 1))) {
                list.add(header);
                positionOfSection.put(list.size() - 1, i);
            }
            sectionOfPosition.put(i, list.size() - 1);
        }
        return list.toArray(new String[list.size()]);
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so every later query searches the same copyUserList snapshot.
        if(myFilter == null){
            myFilter = new UserFilter(copyUserList);
        }
        return myFilter;
    }

    private class UserFilter extends Filter{

        List<UserBean> users = null;
        public UserFilter(List<UserBean> users){
            this.users = users;
        }
        @Override
        protected synchronized FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();
            if(users == null){
                users = new ArrayList<>();
            }
            if(constraint == null || constraint.length() == 0){
                result.values = copyUserList;
                result.count = copyUserList.size();
            }else{
                String filterString = constraint.toString();
                int count = this.users.size();
                ArrayList<UserBean> newUsers = new ArrayList<UserBean>();
                for(int i = 0 ; i < count ; i++){
                    UserBean user = users.get(i);
                    String username = user.username;
                    if(username.startsWith(filterString)){
                        newUsers.add(user);
                    }else{
                        String[] wordList = username.split(" ");
                        int wordCount = wordList.length;
                        for(int k = 0 ; k < wordCount ; k++){
                            if(wordList[k].startsWith(filterString)){
                                newUsers.add(user);
                                break;
                            }
                        }
                    }
                }
                result.values = newUsers;
                result.count = newUsers.size();
            }
            return result;
        }

        @Override
        protected synchronized void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the adapter's rows in place; an empty result invalidates the list instead
            // of only reporting a change.
            userList.clear();
            userList.addAll((List<UserBean>)results.values);
            if(results.count > 0){
                notifyDataSetChanged();
            }else{
                notifyDataSetInvalidated();
            }
        }
    }
}
