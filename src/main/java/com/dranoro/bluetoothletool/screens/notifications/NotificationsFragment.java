/*
 * Notifications screen: shows stored notifications in a RecyclerView, opens the add or edit dialog
 * from the floating button or a row click, and shows a one-time tutorial that highlights that
 * button. onCreate subscribes to the view model's notification LiveData and creates a
 * NotificationHelper. onViewCreated builds the adapter, whose listener drives the empty-state
 * texts, deletes and edit dialogs. The view model must be injected before onCreate, where it is
 * first used, and the adapter from onViewCreated must exist before the observer first delivers.
 * Edits reach AddNotificationDialogFragment through a "notification" parcelable argument.
 */
package com.dranoro.bluetoothletool.screens.notifications;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import me.toptas.fancyshowcase.FancyShowCaseView;
import me.toptas.fancyshowcase.OnViewInflateListener;

import com.dranoro.bluetoothlesimulator.R;
import com.dranoro.bluetoothletool.base.BaseViewModel;
import com.dranoro.bluetoothletool.base.ViewModelFragment;
import com.dranoro.bluetoothletool.data.local.notification.NotificationEntity;

import java.util.ArrayList;
import java.util.List;

public class NotificationsFragment extends ViewModelFragment {
    Unbinder unbinder;

    /**
     * Set through NotificationsFragmentInjector; also what getViewModel returns.
     */
    NotificationViewModel viewModel;
    private NotificationsAdapter adapter;

    @BindView(R.id.textview_notifications_list_empty_title)
    TextView textviewNotificationsListEmptyTitle;
    @BindView(R.id.textview_notifications_list_empty_text)
    TextView textviewNotificationsListEmptyText;
    @BindView(R.id.recycler_view_notifications)
    RecyclerView recyclerViewNotifications;
    @BindView(R.id.fab_notification)
    FloatingActionButton fabNotification;

    private NotificationHelper notificationHelper;
    /**
     * Set to true on the first touch of the showcase popup; nothing in this class sets it back to
     * false.
     */
    private boolean showcaseTouched;

    private final String className = getClass().getSimpleName();

    private void setupFab() {
        fabNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add dialog opens only when saved devices exist, because its spinner and its
                // save both index into that device list; otherwise a long toast explains why.
                if (!viewModel.hasNoSavedDevices()) {
                    AddNotificationDialogFragment.newInstance().show(getFragmentManager(), "AddNotification");} else {
                    Toast.makeText(getActivity(), getString(R.string.notificatios_fragment_error_no_saved_devices), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void setEmptyViewVisibility(int visibility) {
        textviewNotificationsListEmptyText.setVisibility(visibility);
        textviewNotificationsListEmptyTitle.setVisibility(visibility);
    }

    public static NotificationsFragment newInstance() {
        return new NotificationsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LiveData delivers only while the fragment is at least started, which comes after
        // onViewCreated, so adapter is set by the time onChanged first runs.
        viewModel.getNotifications().observe(this, new Observer<List<NotificationEntity>>() {
            @Override
            public void onChanged(List<NotificationEntity> notificationEntities) {
                // The cast needs the LiveData to hold an ArrayList; setItems then switches the
                // empty-state texts.
                adapter.setItems((ArrayList<NotificationEntity>) notificationEntities);
            }
        });

        notificationHelper = new NotificationHelper(getContext(), (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupFab();
        setupRecyclerView();
        // Hides the empty texts if the adapter already holds rows; otherwise they keep the
        // layout's visibility until setItems reports.
        if (adapter.getItemCount() > 0) setEmptyViewVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void openEditDialog(NotificationEntity notification) {
        Bundle bundle = new Bundle();
        // The key "notification" is the one AddNotificationDialogFragment reads in onCreateView to
        // prefill its fields.
        bundle.putParcelable("notification", notification);
        AddNotificationDialogFragment dialog = AddNotificationDialogFragment.newInstance();
        dialog.setArguments(bundle);
        dialog.show(getFragmentManager(), "addNotification");
    }

    @Override
    public BaseViewModel getViewModel() {
        return getNotificationViewModel();
    }

    public NotificationViewModel getNotificationViewModel() {
        return viewModel;
    }

    public void setupRecyclerView() {
        // A new adapter is made each time the view is created; onListShown is the empty-list
        // signal and shows the empty-state texts, and onListHidden hides them.
        adapter = new NotificationsAdapter(new NotificationsAdapter.ItemActionListener() {
            @Override
            public void onListShown() {
                setEmptyViewVisibility(View.VISIBLE);
            }

            @Override
            public void onDeleteRequested(NotificationEntity notification) {
                viewModel.deleteNotification(notification);
            }

            @Override
            public void onListHidden() {
                setEmptyViewVisibility(View.INVISIBLE);
            }

            @Override
            public void onEditRequested(NotificationEntity notification) {
                openEditDialog(notification);
            }

        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerViewNotifications.setAdapter(adapter);
        recyclerViewNotifications.setItemAnimator(new DefaultItemAnimator());
        recyclerViewNotifications.setLayoutManager(layoutManager);
        // The divider follows the layout manager's orientation, which is vertical for a
        // LinearLayoutManager built from only a context.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerViewNotifications.getContext(), layoutManager.getOrientation());
        recyclerViewNotifications.addItemDecoration(dividerItemDecoration);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void showShowcase() {
        // The popup is kept in mainActivity.popupDialog so onPause can hide it; it focuses the
        // floating button and fills the custom layout's two text views once inflated.
        mainActivity.popupDialog = new FancyShowCaseView.Builder(getActivity())
                .focusOn(fabNotification)
                .customView(R.layout.showcase_layout_fab_focused, new OnViewInflateListener() {
                    @Override
                    public void onViewInflated(View v) {
                        TextView tvMain = v.findViewById(R.id.tvMain);
                        TextView tvSub = v.findViewById(R.id.tvSub);
                        tvMain.setText(getString(R.string.notifications_fragment_add_notification));
                        tvSub.setText(getString(R.string.notifications_fragment_fab_showcase_sub_text));
                    }
                })
                .build();
        mainActivity.popupDialog.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!showcaseTouched) {
                    showcaseTouched = true;
                }
                // Returning false leaves the touch unconsumed, so the showcase still handles it.
                return false;
            }
        });
        mainActivity.popupDialog.show();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        if (mainActivity == null) return;
        // Hides the popup held in mainActivity.popupDialog before the fragment pauses.
        hideShowcase(mainActivity.popupDialog);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared right after showing, so the tutorial appears once and not on later
        // resumes unless the setting is enabled again.
        if (viewModel.isShowcaseDue()) {
            showShowcase();
            viewModel.setShowcaseEnabled(false);
        }
    }
}
