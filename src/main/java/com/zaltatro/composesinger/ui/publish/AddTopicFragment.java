/*
 * Lets the user search for a topic, pick a result and have it created through the activity-scoped
 * PublishViewModel, then return to the previous screen. Typing feeds the keyword both to
 * SearchTopicAdapter, for highlighting and placeholder rows, and to the view model's search.
 * Search results come back through a LiveData observer that refills the adapter. Tapping a row
 * stores it in selectedTopic and asks the view model to create the topic. The create-result
 * observer then hands a HotTopic with the returned id to selectTopic and navigates up.
 * publishViewModel must be assigned in initViews before any of these listeners or observers run,
 * since each of them dereferences it.
 */
package com.zaltatro.composesinger.ui.publish;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.composesinger.base.BaseFragment;
import com.zaltatro.composesinger.databinding.FragmentAddTopicBinding;
import com.zaltatro.composesinger.viewmodel.PublishViewModel;
import com.zaltatro.composesinger.ui.publish.topic.SearchTopicAdapter;
import com.zaltatro.composesinger.vo.CreateTopic;
import com.zaltatro.composesinger.vo.HotTopic;
import com.zaltatro.composesinger.vo.Resource;
import com.zaltatro.composesinger.vo.Status;
import com.zaltatro.composesinger.widgets.AlphaTextView;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerClearEditText;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.Collection;
import java.util.List;

public final class AddTopicFragment extends BaseFragment<FragmentAddTopicBinding> {
    /**
     * Builds one SearchTopicAdapter on the first getSearchAdapter call and returns that same
     * instance for the rest of this fragment's life.
     */
    private final Lazy searchAdapterLazy = LazyKt.lazy(SearchTopicAdapterFactory.INSTANCE);
    private PublishViewModel publishViewModel;
    /**
     * Set true only at the end of initListeners; the create-topic observer ignores success results
     * until then.
     */
    private boolean initialized;
    /**
     * The row last tapped; its name, not anything in the server response, becomes the name of the
     * topic passed to selectTopic.
     */
    private HotTopic selectedTopic;

    private final SearchTopicAdapter getSearchAdapter() {
        return (SearchTopicAdapter) searchAdapterLazy.getValue();
    }

    @Override
    protected void initArguments(Bundle bundle) {
    }

    @Override
    protected void initViews() {
        // Obtained from the activity's ViewModelProvider, so this fragment shares the instance,
        // and the topic later passed to selectTopic, with other components of the same activity.
        publishViewModel = new ViewModelProvider(requireActivity()).get(PublishViewModel.class);
    }

    @Override
    protected void initRootView(View view, Bundle bundle) {
        applyContentPadding(getBinding() == null ? null : getBinding().getRoot());
    }

    @Override
    protected int getLayoutId() {
        return com.zaltatro.composesinger.R.layout.fragment_add_topic;
    }

    @Override
    protected void initData() {
        FragmentAddTopicBinding binding = getBinding();
        if (binding != null) {
            AlphaTextView tvCancel = binding.tvCancel;
            if (tvCancel != null) {
                tvCancel.setOnClickListener((view) -> {
                    androidx.navigation.fragment.NavHostFragment.findNavController((Fragment) this).navigateUp();
                });
            }
        }
        FragmentAddTopicBinding binding2 = getBinding();
        if (binding2 != null) {
            MissingCornerClearEditText etSearch = binding2.etSearch;
            if (etSearch != null) {
                etSearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        // The keyword is stored before the search starts so the highlight and any
                        // placeholder row built when results arrive use this text.
                        getSearchAdapter().setKeyword(String.valueOf(s));
                        publishViewModel.searchTopic(String.valueOf(s));
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });
            }
        }
        getSearchAdapter().setOnItemClickListener((adapter, view, i) -> {
            // The cast assumes every row in the adapter is a HotTopic, which holds for the rows
            // the search observer adds.
            selectedTopic = (HotTopic) getSearchAdapter().getItem(i);
            String name = selectedTopic.getName();
            // A row with a null name starts no creation, but it is still kept as selectedTopic.
            if (name != null) {
                publishViewModel.createTopic(name);
            }
        });
    }

    @Override
    public boolean isFontLight() {
        return false;
    }

    @Override
    protected void initListeners() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        FragmentAddTopicBinding binding = getBinding();
        RecyclerView recyclerView = binding != null ? binding.rvSearchHotTopic : null;
        if (recyclerView != null) {
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        FragmentAddTopicBinding binding1 = getBinding();
        recyclerView = binding1 != null ? binding1.rvSearchHotTopic : null;
        if (recyclerView != null) {
            recyclerView.setAdapter(getSearchAdapter());
        }
        // Starts from an empty list so no leftover rows from earlier use of this adapter show
        // before a search completes.
        getSearchAdapter().getData().clear();
        initialized = true;
    }

    @Override
    protected void onLazyLoad() {
        LiveData<Resource<List<HotTopic>>> hotTopics = publishViewModel.getSearchTopics();
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        // Tied to the view lifecycle owner, so the observer is removed when the view is destroyed
        // and registered again for a new view.
        hotTopics.observe(viewLifecycleOwner, (new Observer() {
            @Override
            public final void onChanged(Object o) {
                Resource resource = (Resource) o;
                Status status = resource.getStatus();
                switch (status) {
                    case SUCCESS:
                        getSearchAdapter().getData().clear();
                        List data = (List) resource.getData();
                        // A null list counts as not empty, so it falls to the else branch, adds
                        // nothing and leaves the list cleared. Only a non-null empty list produces
                        // the placeholder row.
                        boolean isEmpty = data != null ? data.isEmpty() : false;
                        if (isEmpty) {
                            // Nothing found: offer the typed keyword as a new topic
                            getSearchAdapter().addData(new HotTopic(getSearchAdapter().getKeyword(), "-1"));
                        } else {
                            data = (List) resource.getData();
                            if (data != null) {
                                getSearchAdapter().addData((Collection) data);
                            }
                        }

                        return;
                    case ERROR:
                        getSearchAdapter().getData().clear();
                        // A failed search also offers the keyword as a new-topic row, so the user
                        // can still create it.
                        getSearchAdapter().addData(new HotTopic(getSearchAdapter().getKeyword(), "-1"));
                        return;
                    default:
                        return;
                }
            }
        }));
        LiveData<Resource<CreateTopic>> createTopic = publishViewModel.getCreateTopicResult();
        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        createTopic.observe(lifecycleOwner, (new Observer() {
            @Override
            public final void onChanged(Object it) {
                Resource resource = (Resource) it;
                Status status = resource.getStatus();
                switch (status) {
                    case SUCCESS:
                        // Results that arrive before initListeners has run, or before a row is
                        // tapped on this screen, are ignored, and the screen then stays open.
                        if (initialized && selectedTopic != null) {
                            hideLoading();
                            HotTopic topic = selectedTopic;
                            String name = topic != null ? topic.getName() : null;
                            CreateTopic data = (CreateTopic) resource.getData();
                            String id;
                            Integer topicId;
                            // The numeric id becomes a string, e.g. 42 becomes "42". With no data
                            // or no id, the topic is passed on with a null id.
                            if (data != null && (topicId = data.getId()) != null) {
                                id = topicId.toString();
                            } else {
                                id = null;
                            }
                            HotTopic newTopic = new HotTopic(name, id);
                            // selectTopic runs before navigateUp so the choice is already stored
                            // on the shared view model when this screen leaves.
                            publishViewModel.selectTopic(newTopic);
                            androidx.navigation.fragment.NavHostFragment.findNavController((Fragment) AddTopicFragment.this).navigateUp();
                        }

                        return;
                    case ERROR:
                        hideLoading();
                        return;
                    case LOADING:
                        // Shown on every LOADING emission; ERROR, and SUCCESS with the guard met,
                        // hide it.
                        AddTopicFragment.this.showLoading(true);
                        return;
                    default:
                        break;
                }
            }
        }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the adapter's rows and keyword when the fragment is destroyed.
        getSearchAdapter().getData().clear();
        getSearchAdapter().setKeyword("");
    }
}
