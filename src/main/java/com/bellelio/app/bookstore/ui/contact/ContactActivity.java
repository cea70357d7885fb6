/*
 * Lists contacts in a ListView sorted by their header, and opens a detail screen for the tapped
 * entry. onCreate builds the views and then asks the presenter to load contacts; the presenter
 * answers through showContacts or requestFail. contactList is the list handed to the adapter, and
 * each result refills it in place. Item clicks read from that same list by position.
 */
package com.bellelio.app.bookstore.ui.contact;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.contract.ContactContract;
import com.bellelio.app.bookstore.base.BaseActivity;
import com.bellelio.app.bookstore.bean.UserBean;
import com.bellelio.app.bookstore.presenter.ContactsPresenter;
import com.bellelio.app.bookstore.ui.contact.adater.ContactAdapter;
import com.bellelio.app.bookstore.ui.contact.view.Sidebar;
import com.bellelio.app.bookstore.utils.CollectionUtils;
import com.bellelio.app.bookstore.utils.TitleBar;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/*通讯录*/
public class ContactActivity extends BaseActivity<ContactsPresenter> implements AdapterView.OnItemClickListener, ContactContract.ContactView {

    /**
     * Created in the constructor so it exists before initViews hands it to the adapter.
     */
    private ArrayList<UserBean> contactList;

    private ContactAdapter adapter;

    @BindView(R.id.list)
    ListView listView;

    @BindView(R.id.sidebar)
    Sidebar sidebar;

    public ContactActivity() {
        contactList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first, because it creates the adapter that showContacts notifies.
        initViews();
        initDatas();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_contact;
    }

    @Override
    protected void initViews() {
        TitleBar.setupTitle(this, "通讯录", 0, false, true);

        sidebar.setListView(listView);

        adapter = new ContactAdapter(mContext, R.layout.item_contact_layout, contactList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initDatas() {
        // mPresenter is set in initInjector; the loaded contacts come back through showContacts.
        mPresenter.loadContacts();
    }

    /*通讯录信息*/
    @Override
    public void showContacts(ArrayList<UserBean> arrayList) {
        // Old entries are cleared even when the new list is empty, so an empty result leaves the
        // list blank.
        contactList.clear();
        if (!CollectionUtils.isArrayListEmpty(arrayList)) {
            contactList.addAll(arrayList);
            // Sorting before the notify keeps list positions in the same order that onItemClick
            // indexes into.
            Collections.sort(contactList, new HeaderComparator());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showContent() {
    }

    /*请求失败回调*/
    @Override
    public void requestFail(String msg) {
        showToast(msg);
    }

    /*点击通讯录项跳转页面*/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores any position that falls outside the current list.
        if (!CollectionUtils.isArrayListEmpty(contactList) && contactList.size() > position) {
            Bundle bundle = new Bundle();
            // "userBean" is the key ContactDetailActivity reads back; the UserBean is stored as a
            // Serializable.
            bundle.putSerializable("userBean", contactList.get(position));
            Intent intent = new Intent(mContext, ContactDetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    protected void initInjector() {
        mPresenter = new ContactsPresenter();
    }

    /**
     * Orders blank headers first, then headers starting with a letter A to Z, then all others.
     * Every header must be non-null, since trim is called on it.
     */
    @SuppressLint("DefaultLocale")
    public class HeaderComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareHeaders((UserBean) o1, (UserBean) o2);
        }

        private boolean isBlankHeader(String header) {
            return "".equals(header.trim());
        }

        /**
         * Blank means empty after trimming, so a header of spaces ties with an empty one and sorts
         * before everything else.
         */
        public int compareHeaders(UserBean u1, UserBean u2) {
            int result;
            String h1 = u1.header;
            String h2 = u2.header;
            if (isBlankHeader(h1) && isBlankHeader(h2))
                return 0;
            if (isBlankHeader(h1))
                return -1;
            if (isBlankHeader(h2))
                return 1;
            char c1 = '\0';
            char c2 = '\0';
            try {
                // The uppercase letter only decides the A-Z test. The order among letter headers,
                // and among the other headers, uses the raw strings, so case matters there.
                c1 = u1.header.toUpperCase().charAt(0);
                c2 = u2.header.toUpperCase().charAt(0);
            } catch (Exception e) {
                Logger.d("---ContactActivity---", e.toString());
            }

            // Example: comparing "b" with "#", c1 is 'B', a letter, and c2 is '#', which is not,
            // so the result is -1 and "b" sorts first. If reading a first character failed above,
            // that char stays '\0' and counts as a non-letter.
            if (c1 >= 'A' && c1 <= 'Z') {
                if (c2 >= 'A' && c2 <= 'Z')
                    result = h1.compareTo(h2);
                else
                    result = -1;
            } else if (c2 >= 'A' && c2 <= 'Z')
                result = 1;
            else
                result = h1.compareTo(h2);
            return result;
        }
    }
}
