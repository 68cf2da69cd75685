/*
 * Shows the stored simulated advertisements as rows, each wrapped in a BroadcastAdvertiser that
 * can be switched on, edited or deleted. onCreate registers a Bluetooth state receiver and a
 * LiveData observer, and onViewCreated builds the RecyclerView adapter and fills it. Each data
 * change goes through createAdvertisers, which keeps the wrapper of an unchanged item so its
 * advertising goes on, and stops the wrappers that are dropped. The options menu opens a dialog
 * that measures how many advertisements the device can run at once by starting probe advertisers
 * in a chain until one fails. Bluetooth state, reported by the receiver and by MainActivity's
 * listener callbacks, picks the dialog's message text, and a one-time showcase points at the add
 * button.
 */
package com.dranoro.bluetoothletool.screens.broadcast;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import me.toptas.fancyshowcase.FancyShowCaseView;
import me.toptas.fancyshowcase.OnViewInflateListener;

import com.dranoro.bluetoothlesimulator.R;
import com.dranoro.bluetoothletool.BLETApplication;
import com.dranoro.bluetoothletool.base.BaseViewModel;
import com.dranoro.bluetoothletool.base.ViewModelFragment;
import com.dranoro.bluetoothletool.data.local.a.SimulatedAdvertisement;
import com.dranoro.bluetoothletool.screens.MainActivity;
import com.dranoro.bluetoothletool.screens.broadcast.add.AddSimulateActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BroadcastFragment extends ViewModelFragment
    implements MainActivity.BluetoothStateListener, BroadcastAdvertiser.AdvertiserListener {

  private final String tag = getClass().getSimpleName();

  @BindView(R.id.textview_broadcast_list_empty_title) TextView textviewBroadcastListEmptyTitle;
  @BindView(R.id.textview_broadcast_list_empty_text) TextView textviewBroadcastListEmptyText;
  @BindView(R.id.recycler_view_broadcast) RecyclerView recyclerViewBroadcast;
  @BindView(R.id.fab_broadcast) FloatingActionButton fabBroadcast;

  /**
   * Text view inside the most recent analysis dialog. It is null until showAnalysisDialog first
   * runs, which is why the state receiver checks it before writing.
   */
  private TextView analysisText;
  Unbinder unbinder;
  private BluetoothAdapter bluetoothAdapter;
  private BroadcastAdapter adapter;
  /**
   * Rows handed to the adapter. createAdvertisers replaces the list on each LiveData change, and
   * the advertiser count also reads it to add the user's own running advertisers.
   */
  private ArrayList<BroadcastAdvertiser> advertisers;
  /**
   * Set by updateAnalysisMessage and the state receiver, but read only when a dialog is built. The
   * message of an open dialog therefore stays as it was, and the receiver writes the new text into
   * analysisText instead.
   */
  private String analysisMessage;
  private boolean needsRefresh;
  private boolean showcaseShown = false;
  /**
   * Gate for the dialog's check button. It is cleared when a count starts and set again 7000 ms
   * later, so presses in that window are ignored.
   */
  private boolean canCheckAdvertisers = true;

  /**
   * Probe advertisers of one count. Each permitted press creates a fresh list, and every entry is
   * stopped once a start fails.
   */
  ArrayList<BroadcastAdvertiser> runningAdvertisers;

  BroadcastViewModel viewModel;
  /**
   * Kept in a field so that each probe's started callback can run the same task again and chain
   * the next start.
   */
  private Runnable advertiseTask;

  @Override public BaseViewModel getViewModel() {
    return getBroadcastViewModel();
  }

  public static BroadcastFragment newInstance() {
    return new BroadcastFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_broadcast, container, false);
    // setHasOptionsMenu makes onCreateOptionsMenu get called. ButterKnife fills the four @BindView
    // fields from this view, and the returned Unbinder is kept for onDestroyView.
    setHasOptionsMenu(true);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  /**
   * While getActivity() returns null the previous bluetoothAdapter value is kept.
   */
  private void loadBluetoothAdapter() {
    if (getActivity() != null) {
      bluetoothAdapter = ((MainActivity) getActivity()).getBluetoothAdapter();
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Read here so that setupRecyclerView in onViewCreated can pass the adapter to
    // BroadcastAdapter.
    loadBluetoothAdapter();
    // The receiver stays registered from here until onDetach, so it still sees state changes while
    // the view is destroyed.
    mainActivity.registerReceiver(stateReceiver,
        new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

    // Must exist before the observer or populateAdvertisers reads it, because createAdvertisers
    // takes it as the previous list.
    advertisers = new ArrayList<>();
    // Every change to the stored simulations rebuilds the advertisers list; unchanged items keep
    // their BroadcastAdvertiser instances, so a running one can still be stopped from its row.
    viewModel.getSimulatesLiveData().observe(this, new Observer<List<SimulatedAdvertisement>>() {
      @Override public void onChanged(List<SimulatedAdvertisement> items) {
        setEmptyVisibility((items != null && items.size() > 0) ? View.GONE : View.VISIBLE);

        advertisers = createAdvertisers(items);

        // adapter stays null until onViewCreated runs setupRecyclerView. Before that the list is
        // only kept, and populateAdvertisers hands it over later.
        if (adapter != null && advertisers != null) {
          adapter.setItems(advertisers);
        }
      }
    });

    // Makes MainActivity call onBluetoothOn and the other state callbacks here. onDetach clears it
    // again.
    if (getActivity() != null) {
      ((MainActivity) getActivity()).setStateListener(this);
    }
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);

    inflater.inflate(R.menu.menu_broadcast, menu);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Must come first, because it creates the adapter that populateAdvertisers and the
    // getItemCount call below use.
    setupRecyclerView();
    setupFab();

    populateAdvertisers();
    // INVISIBLE keeps the empty texts' layout space, unlike the GONE used by the observer and the
    // adapter's onNotEmpty.
    if (adapter.getItemCount() > 0) {
      setEmptyVisibility(View.INVISIBLE);
    }
  }

  /**
   * Reads the stored list synchronously and appends to advertisers. That list must already be
   * non-null, which onCreate sets up. A view recreated from the back stack keeps the list the
   * observer already filled.
   */
  private void populateAdvertisers() {
    List<SimulatedAdvertisement> broadcasts = viewModel.getSimulates();

    // Fills the list only when it is empty, so a list the observer already built is not
    // duplicated. Each new wrapper gets the activity's current LE advertiser and this fragment as
    // listener.
    if (advertisers.isEmpty()) {
      for (int i = 0; i < broadcasts.size(); i++) {
        advertisers.add(
            new BroadcastAdvertiser(mainActivity.getBluetoothLeAdvertiser(), broadcasts.get(i), this));
      }
    }

    if (adapter == null) {
      return;
    }
    adapter.updateItems(advertisers);
  }

  private void openAddSimulate() {
    // Unlike editSimulate, this sends no extra.
    startActivity(new Intent(getContext(), AddSimulateActivity.class));
  }

  private void setupFab() {
    fabBroadcast.setEnabled(true);
    fabBroadcast.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        openAddSimulate();
      }
    });
  }

  /**
   * Uses the ButterKnife-bound text views, so it can only run between onCreateView and
   * onDestroyView.
   */
  private void setEmptyVisibility(int visibility) {
    textviewBroadcastListEmptyText.setVisibility(visibility);
    textviewBroadcastListEmptyTitle.setVisibility(visibility);
  }

  /**
   * This also overwrites the advertisers field, so the returned list and the field are the same
   * object. An item whose stored data is unchanged keeps its advertiser; an advertiser of the old
   * list that is not kept is stopped.
   */
  public ArrayList<BroadcastAdvertiser> createAdvertisers(List<SimulatedAdvertisement> items) {
    ArrayList<BroadcastAdvertiser> previous = advertisers;
    advertisers = new ArrayList<>();
    for (int i = 0; i < items.size(); i++) {
      advertisers.add(
          new BroadcastAdvertiser(mainActivity.getBluetoothLeAdvertiser(), items.get(i), this));
      // An old wrapper is matched through SimulatedAdvertisement.equals, and if several old
      // wrappers match, the last one wins. Example: old [A, B] and items [A2, B], where A2 does
      // not equal A. A2 gets a new wrapper, B keeps its old one, and A is stopped below.
      for (int j = 0; j < previous.size(); j++) {
        if (previous.get(j).getBroadcast().equals(items.get(i))) {
          advertisers.set(i, previous.get(j));
        }
      }
    }
    // contains finds a reused wrapper at any position. Only the wrappers that were not carried
    // over are stopped.
    for (int j = 0; j < previous.size(); j++) {
      if (!advertisers.contains(previous.get(j))) {
        previous.get(j).stopAdvertising();
      }
    }
    return advertisers;
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }

  @Override public void onDetach() {
    // Undoes the receiver registration and the state listener set in onCreate.
    mainActivity.unregisterReceiver(stateReceiver);
    mainActivity.setStateListener(null);
    super.onDetach();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // After this, recyclerViewBroadcast and the other bound views are null, which
    // onAdvertisingError checks.
    unbinder.unbind();
  }

  /**
   * Stores the adapter MainActivity passes and refreshes the dialog message. The off and
   * turning-off callbacks do nothing, and the receiver's STATE_OFF case sets the off text.
   */
  @Override public void onBluetoothOn(BluetoothAdapter bluetoothAdapter) {
    this.bluetoothAdapter = bluetoothAdapter;
    updateAnalysisMessage();
  }

  @Override public void onBluetoothOff() {

  }

  @Override public void onBluetoothTurningOn() {
    updateAnalysisMessage();
  }

  @Override public void onBluetoothTurningOff() {

  }

  /**
   * Writes the new message into the analysisText of the latest dialog, if there is one.
   * STATE_TURNING_ON and any other state change nothing. ERROR is the default when the extra is
   * missing, and it matches no case.
   */
  private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      final String action = intent.getAction();

      if (action != null && action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
        final int state =
            intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        switch (state) {
          case BluetoothAdapter.STATE_OFF:
            analysisMessage = BLETApplication.getAppContext()
                .getString(R.string.analysis_on_turned_off);
            if (analysisText != null) {
              analysisText.setText(analysisMessage);
            }
            break;
          case BluetoothAdapter.STATE_ON:
            analysisMessage =
                BLETApplication.getAppContext().getString(R.string.broadcast_fragment_analysis_dialog_message);
            if (analysisText != null) {
              analysisText.setText(analysisMessage);
            }
            break;
          case BluetoothAdapter.STATE_TURNING_ON:
            break;
        }
      }
    }
  };

  @Override public void onAdvertisingStarted() {
    Log.d(tag, "onSuccess: ");
  }

  /**
   * Shows a toast that names the Bluetooth module as off when the adapter is disabled, and
   * otherwise shows the error text. It then unchecks the failed row's switch.
   */
  @Override public void onAdvertisingError(String errorMessage, BroadcastAdvertiser advertiser,
      int errorCode) {
    if (getActivity() != null) {
      Toast message;
      if (!((BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()
          .isEnabled()) {
        Log.d(tag, "onFailure: bluetooth module off");
        message = Toast.makeText(getActivity(), R.string.bluetooth_module_off, Toast.LENGTH_LONG);
      } else {
        message = Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG);
      }
      message.show();
    }

    Log.d(tag, "onFailure: recyclerViewBroadcast "
        + (recyclerViewBroadcast == null)
        + " advertisers "
        + (advertisers == null)
        + " index "
        + advertisers.indexOf(advertiser)
        + " ");
    // The switch is found only if the advertiser is still in advertisers and its row has a view
    // holder at that position; findViewHolderForAdapterPosition returns null otherwise. In any
    // other case only a log line is written.
    if (recyclerViewBroadcast != null
        && advertisers != null
        && advertisers.indexOf(advertiser) >= 0
        && recyclerViewBroadcast.findViewHolderForAdapterPosition(advertisers.indexOf(advertiser))
        != null
        && recyclerViewBroadcast.findViewHolderForAdapterPosition(advertisers.indexOf(advertiser)).itemView != null
        && recyclerViewBroadcast.findViewHolderForAdapterPosition(advertisers.indexOf(advertiser))
        .itemView
        .findViewById(R.id.simulateItemSwitch) != null) {
      Switch onOffSwitch =
          recyclerViewBroadcast.findViewHolderForAdapterPosition(advertisers.indexOf(advertiser))
              .itemView
              .findViewById(R.id.simulateItemSwitch);
      onOffSwitch.setChecked(false);
    } else {
      Log.d(tag, "onFailure: something went wrong here'");
    }
  }

  @Override public void onResume() {
    super.onResume();

    // setShowcaseEnabled(false) clears the tutorial-enabled setting, so the showcase appears only
    // once.
    if (viewModel.shouldShowShowcase()) {
      showShowcase();
      viewModel.setShowcaseEnabled(false);
    }

    // Picks up the activity's adapter on every resume. This updates only this field, not the value
    // already passed to BroadcastAdapter in setupRecyclerView.
    loadBluetoothAdapter();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_broadcast_check_possible_advertisers:
        // The message is computed first because showAnalysisDialog reads analysisMessage while
        // building the dialog. The 200 ms delay only postpones showing it.
        updateAnalysisMessage();

        new Handler().postDelayed(new Runnable() {
          @Override public void run() {
            showAnalysisDialog();
          }
        }, 200);
        break;
      case R.id.menu_simulator_delete:
        // Only the stored data is cleared here. Stopping advertisers and refreshing the rows is
        // left to the LiveData observer and createAdvertisers.
        viewModel.deleteAll();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Each call inflates a new custom view and points analysisText at it, so the receiver and a
   * count update only the latest dialog.
   */
  public void showAnalysisDialog() {
    if (mainActivity == null) {
      return;
    }

    View customView = mainActivity.getLayoutInflater()
        .inflate(R.layout.dialog_how_many_possible_advertisers, null);
    analysisText =
        customView.findViewById(R.id.textview_number_of_possible_advertisers);

    // The positive button gets a null listener here and is wired in onShow instead. A builder
    // listener would dismiss the dialog on click, while a direct click listener keeps it open as
    // the count is shown.
    AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle(
        BLETApplication.getAppContext()
            .getString(R.string.broadcast_fragment_analysis_dialog_title))
        .setMessage(analysisMessage)
        .setView(customView)
        .setPositiveButton(BLETApplication.getAppContext()
            .getString(R.string.broadcast_fragment_analysis_dialog_check), null)
        .setNegativeButton(BLETApplication.getAppContext().getString(R.string.text_cancel),
            new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialogInterface, int i) {
                if (isAdded()) {
                  dialogInterface.dismiss();
                }
              }
            })
        .setCancelable(true)
        .create();

    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
      @Override public void onShow(final DialogInterface dialogInterface) {
        // getButton returns the button only once the dialog is shown, which is why the wiring
        // happens in onShow.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(View view) {
                if (canCheckAdvertisers) {
                  // Must be a fresh list before checkPossibleAdvertisers runs, because that method
                  // indexes it by count starting from the first probe.
                  runningAdvertisers = new ArrayList<>();
                  checkPossibleAdvertisers(analysisText);

                  canCheckAdvertisers = false;

                  // The flag comes back after 7000 ms whether or not the count has finished.
                  new Handler().postDelayed(() -> canCheckAdvertisers = true,
                      7000);
                }
              }
            });
      }
    });

    dialog.show();
  }

  /**
   * Requires getActivity() to return a MainActivity. The "turned off" text is used unless an adapter exists
   * and is enabled.
   */
  public void updateAnalysisMessage() {
    final MainActivity activity = (MainActivity) getActivity();
    analysisMessage = activity.getBluetoothAdapter() != null
        && activity.getBluetoothAdapter()
        .isEnabled() ? BLETApplication.getAppContext()
        .getString(R.string.broadcast_fragment_analysis_dialog_message)
        : BLETApplication.getAppContext().getString(R.string.analysis_on_turned_off);
  }

  /**
   * Measures how many advertisements can run at once. It starts throwaway advertisers one at a
   * time, and each success triggers the next until one fails. The result is written to
   * analysisText and saved through saveAdvertiserCount. Without multiple-advertisement support it
   * shows 0 with a toast and returns.
   */
  public void checkPossibleAdvertisers(TextView analysisText) {
    BluetoothManager bluetoothManager =
        (BluetoothManager) mainActivity.getSystemService(Context.BLUETOOTH_SERVICE);
    final BluetoothLeAdvertiser leAdvertiser = bluetoothManager.getAdapter().getBluetoothLeAdvertiser();

    if (!bluetoothManager.getAdapter().isMultipleAdvertisementSupported()) {
      // This check only picks which toast explains the 0.
      if (!bluetoothManager.getAdapter().isEnabled()) {
        analysisText.setText("0");
        Toast.makeText(mainActivity, R.string.bluetooth_module_off, Toast.LENGTH_SHORT).show();
      } else {
        analysisText.setText("0");
        Toast.makeText(mainActivity, R.string.your_phone_doesnt_support_multiple_broadcast,
            Toast.LENGTH_SHORT).show();
      }
      return;
    }

    // Single-element arrays let the anonymous Runnable and listener, which can only capture
    // effectively final locals, change the count and the stop flag.
    final int[] count = {0};
    final boolean[] running = {true};
    advertiseTask = new Runnable() {
      @Override public void run() {
        try {
          // Once a start has failed, this stops the chain, so a late started callback adds no more
          // probes.
          if (running[0]) {
            // The count goes up before the probe is added, so the newest probe always sits at
            // index count - 1 of runningAdvertisers.
            count[0]++;
            // Each probe wraps a new SimulatedAdvertisement with a random UUID string, low TX
            // power and balanced advertise mode.
            runningAdvertisers.add(new BroadcastAdvertiser(leAdvertiser,
                new SimulatedAdvertisement(0L, UUID.randomUUID().toString(), "",
                    AdvertiseSettings.ADVERTISE_TX_POWER_LOW, true,
                    AdvertiseSettings.ADVERTISE_MODE_BALANCED, 0, false, false,
                    0, "0", "0", "0", false),
                new BroadcastAdvertiser.AdvertiserListener() {
                  @Override public void onAdvertisingStarted() {
                    // A probe's success starts the next one, so the probes start strictly one
                    // after another.
                    advertiseTask.run();
                  }

                  @Override public void onAdvertisingError(String errorMessage,
                      BroadcastAdvertiser advertiser, int errorCode) {
                    // The failed probe is not counted. The user's own rows that are advertising
                    // are added to the shown number but not to the saved one. Example: probes 1 to
                    // 4 start and the 5th fails, so count is 5 and 4 is saved. With 2 user rows
                    // advertising, 6 is shown.
                    running[0] = false;
                    int active = 0;
                    for (int i = 0; i < advertisers.size(); i++) {
                      if (advertisers.get(i).isAdvertising()) {
                        active++;
                      }
                    }
                    analysisText.setText(
                        (count[0] - 1 + active) + ""); // because one has failed so we don't count it
                    viewModel.saveAdvertiserCount(count[0] - 1);

                    // This Runnable runs at once on the calling thread, so every probe, including
                    // the failed one, gets stopAdvertising before this callback returns.
                    new Runnable() {
                      @Override public void run() {
                        for (int i = 0; i < runningAdvertisers.size(); i++) {
                          runningAdvertisers.get(i).stopAdvertising();
                        }
                      }
                    }.run();
                  }
                }));
            runningAdvertisers.get(count[0] - 1).startAdvertising();
          }
        } catch (Exception e) {
          // An exception while building or starting a probe goes to the Crashlytics log instead of
          // propagating.
          com.crashlytics.android.Crashlytics.log(e.getMessage());
        }
      }
    };
    // Starts the first probe; the later ones start from onAdvertisingStarted.
    advertiseTask.run();
  }

  public void editSimulate(SimulatedAdvertisement item) {
    Intent intent = new Intent(mainActivity, AddSimulateActivity.class);
    intent.putExtra("broadcast", item);
    startActivity(intent);
  }

  public void setupRecyclerView() {
    adapter = new BroadcastAdapter(new BroadcastAdapter.AdapterListener() {
      @Override public void onItemClicked(BroadcastAdvertiser advertiser) {
        editSimulate(advertiser.getBroadcast());
        // A running advertiser is stopped when its item is opened for editing.
        if (advertiser.isAdvertising()) {
          advertiser.stopAdvertising();
        }
      }

      @Override public void onItemDeleted(BroadcastAdvertiser advertiser, int index) {
        needsRefresh = true;
        // The row's advertiser is stopped here, before the delete is stored; createAdvertisers
        // stops dropped advertisers only once the observer reports the new list.
        if (advertiser.isAdvertising()) {
          advertiser.stopAdvertising();
        }
        viewModel.deleteBroadcast(advertiser.getBroadcast());
      }

      @Override public void onError(String errorMessage) {
        if (getActivity() != null) {
          Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
        }
      }

      @Override public void onEmpty() {
        setEmptyVisibility(View.VISIBLE);
      }

      @Override public void onNotEmpty() {
        setEmptyVisibility(View.GONE);
      }
    }, bluetoothAdapter);

    final LinearLayoutManager manager = new LinearLayoutManager(mainActivity);
    recyclerViewBroadcast.setAdapter(adapter);
    recyclerViewBroadcast.setItemAnimator(new DefaultItemAnimator());
    recyclerViewBroadcast.setLayoutManager(manager);
    // Keeps up to 50 off-screen row views for reuse without rebinding.
    recyclerViewBroadcast.setItemViewCacheSize(50);
    DividerItemDecoration dividerItemDecoration =
        new DividerItemDecoration(recyclerViewBroadcast.getContext(), manager.getOrientation());
    recyclerViewBroadcast.addItemDecoration(dividerItemDecoration);
  }

  @SuppressLint("ClickableViewAccessibility")
  public void showShowcase() {
    if (mainActivity == null) {
      return;
    }

    // Stored on the activity so that onPause can pass it to hideShowcase.
    mainActivity.popupDialog = new FancyShowCaseView.Builder(getActivity()).focusOn(fabBroadcast)
        .customView(R.layout.showcase_layout_fab_focused, new OnViewInflateListener() {
          @Override public void onViewInflated(View view) {
            TextView tvMain = view.findViewById(R.id.tvMain);
            TextView tvSub = view.findViewById(R.id.tvSub);

            tvMain.setText(BroadcastFragment.this.getString(R.string.activity_name_add_simulate));
            tvSub.setText(BroadcastFragment.this.getString(R.string.showcase_sub_broadcast));
          }
        })
        .build();

    // showcaseShown limits popupDialog.hide() to the first touch. Returning false lets the touch
    // continue to other handlers.
    mainActivity.popupDialog.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        if (!showcaseShown) {
          showcaseShown = true;
          mainActivity.popupDialog.hide();
        }
        return false;
      }
    });
    mainActivity.popupDialog.show();
  }

  @Override public void onPause() {
    super.onPause();
    if (mainActivity == null) {
      return;
    }
    // Hides the showcase kept on the activity whenever the fragment pauses.
    hideShowcase(mainActivity.popupDialog);
  }

  public BroadcastViewModel getBroadcastViewModel() {
    return viewModel;
  }
}
