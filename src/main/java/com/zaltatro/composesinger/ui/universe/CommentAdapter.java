/*
 * Drives the comment list on top of BaseNodeAdapter, which shows a tree of nodes as one flat data
 * list. The constructor registers providers for comments, replies and footers, plus the child
 * views whose clicks are reported. getItemType maps each flat entry to type 0, 1 or 2 by its
 * class. removeAt deletes an entry together with its visible descendants and its footer. It counts
 * what left the flat list through removeNodeAt, removeChildrenAt and flattenNodes, so that a
 * single range notification covers all of it.
 */
package com.zaltatro.composesinger.ui.universe;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.entity.node.NodeFooterImp;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.ui.universe.comment.CommentFooterAdapter;
import com.zaltatro.composesinger.ui.universe.comment.CommentReplyAdapter;
import com.zaltatro.composesinger.vo.CommentEntity;
import com.zaltatro.composesinger.vo.CommentFooterNodeEntity;
import com.zaltatro.composesinger.vo.CommentReplyEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * @Description 评论列表适配器
 */
public final class CommentAdapter extends BaseNodeAdapter implements com.chad.library.adapter.base.module.LoadMoreModule {
    public static final CommentAdapterCompanion Companion = new CommentAdapterCompanion();

    public static final class CommentAdapterCompanion {
        private CommentAdapterCompanion() {
        }
    }

    public CommentAdapter() {
        super(null);

        addNodeProvider(new com.zaltatro.composesinger.ui.universe.comment.CommentAdapter());
        addNodeProvider(new CommentReplyAdapter());
        addFooterNodeProvider(new CommentFooterAdapter());
        // Clicks on these view ids inside an item go to the adapter's child-click listener rather
        // than to the item click.
        addChildClickViewIds(R.id.ll_like);
        addChildClickViewIds(R.id.tv_expand_reply);
        addChildClickViewIds(R.id.tv_reply);
        addChildClickViewIds(R.id.tv_user_name);
        addChildClickViewIds(R.id.iv_header);
    }

    @Override
    protected int getItemType(List<? extends BaseNode> data, int index) {
        int itemType;
        // The result is -1 for a negative index and for any node that is none of the three entity
        // classes.
        if (index < 0) {
            itemType = -1;
        } else {
            BaseNode item = data.get(index);
            itemType = -1;
            if (item instanceof CommentEntity) {
                itemType = 0;
            } else if (item instanceof CommentReplyEntity) {
                itemType = 1;
            } else if (item instanceof CommentFooterNodeEntity) {
                itemType = 2;
            }
        }
        return itemType;
    }

    @Override
    public void removeAt(int position) {
        int removed = removeNodeAt(position);
        // The flat index is shifted by the header count because header views sit before the data
        // rows in the RecyclerView.
        notifyItemRangeRemoved(position + getHeaderLayoutCount(), removed);
        compatibilityDataSizeChanged(0);
    }

    private int removeNodeAt(int position) {
        int removed;
        // An index past the end removes nothing and reports 0.
        if (position >= this.getData().size()) {
            removed = 0;
        } else {
            BaseNode node = this.getData().get(position);
            // Descendants are removed first, so once the node itself is gone, a footer that
            // directly follows its descendants slides into the same index. For example, a node
            // with 3 visible descendants and a footer gives 3 here, 4 with the node and 5 with the
            // footer, and removeAt notifies 5 rows.
            removed = removeChildrenAt(position);
            this.getData().remove(position);
            int count = removed + 1;
            if (node instanceof NodeFooterImp) {
                BaseNode footerNode = ((NodeFooterImp) node).getFooterNode();
                if (footerNode != null) {
                    this.getData().remove(position);
                    removed = count + 1;
                } else {
                    removed = count;
                }
            } else {
                removed = count;
            }
        }

        return removed;
    }

    private int removeChildrenAt(int position) {
        int removed;
        if (position >= this.getData().size()) {
            removed = 0;
        } else {
            BaseNode node = this.getData().get(position);
            Collection<BaseNode> childNodes = node.getChildNode();
            boolean isEmpty = childNodes == null || childNodes.isEmpty();

            if (!isEmpty) {
                int count;
                // A collapsed expandable node removes nothing and returns 0. An expanded or
                // non-expandable node loses all of its flattened descendants.
                if (node instanceof BaseExpandNode) {
                    removed = 0;
                    if (((BaseExpandNode) node).isExpanded()) {
                        List list = node.getChildNode();
                        // Passing null leaves every expanded flag as it is and follows only
                        // expanded branches, which matches the rows currently shown.
                        List list2 = this.flattenNodes((Collection) list, (Boolean) null);
                        count = list2.size();
                        this.getData().removeAll(list2);
                        removed = count;
                    }
                } else {
                    List list = node.getChildNode();
                    List list2 = this.flattenNodes((Collection) list, (Boolean) null);
                    count = list2.size();
                    this.getData().removeAll(list2);
                    removed = count;
                }
            } else {
                removed = 0;
            }
        }

        return removed;
    }

    /**
     * Walks the nodes depth-first, emitting each node, then its children, then its footer if it
     * has one. With onlyExpanded null or FALSE, an expandable node's children are included only
     * when it is expanded; with TRUE they are always included. A non-null value is also written
     * back as each visited expandable node's expanded state. For example, an expanded A with plain
     * children B and C and footer F gives [A, B, C, F], and a collapsed A gives [A, F].
     */
    private List<BaseNode> flattenNodes(Collection<? extends BaseNode> nodes, Boolean onlyExpanded) {
        ArrayList result = new ArrayList();
        Iterator iterator = nodes.iterator();

        while (iterator.hasNext()) {
            BaseNode node = (BaseNode) iterator.next();
            result.add(node);
            boolean isEmpty;
            if (node instanceof BaseExpandNode) {
                addChildren:
                {
                    if (!Boolean.TRUE.equals(onlyExpanded)) {
                        BaseExpandNode childNode = (BaseExpandNode) node;
                        if (!childNode.isExpanded()) {
                            break addChildren;
                        }
                    }

                    Collection childNodes = node.getChildNode();
                    if (childNodes != null && !childNodes.isEmpty()) {
                        isEmpty = false;
                    } else {
                        isEmpty = true;
                    }

                    if (!isEmpty) {
                        result.addAll((Collection) this.flattenNodes(node.getChildNode(), onlyExpanded));
                    }
                }

                if (onlyExpanded != null) {
                    boolean expanded = onlyExpanded.booleanValue();
                    BaseExpandNode expandable = (BaseExpandNode) node;
                    expandable.setExpanded(expanded);
                }
            } else {
                Collection childNodes = node.getChildNode();
                if (childNodes != null && !childNodes.isEmpty()) {
                    isEmpty = false;
                } else {
                    isEmpty = true;
                }

                if (!isEmpty) {
                    result.addAll((Collection) this.flattenNodes(node.getChildNode(), onlyExpanded));
                }
            }

            // The footer is added even for a collapsed node, because this check sits outside the
            // expansion test.
            if (node instanceof NodeFooterImp) {
                NodeFooterImp expandableNode = (NodeFooterImp) node;
                BaseNode footerNode = expandableNode.getFooterNode();
                if (footerNode != null) {
                    result.add(footerNode);
                }
            }
        }

        return (List) result;
    }
}
