/*
 * Keeps one reachable chain: the cursor node links back to earlier steps and forward to at most
 * one later step. put re-links the cursor's next, so discarded redo steps become unreachable. For
 * example, after put A, B and C, undo returns B; a put of D then makes redo return null, and undo
 * returns B again.
 */
package com.zaltatro.composesinger.vo.model;

/**
 * Edit history as a doubly linked list with a cursor on the current step. put drops the steps
 * after the cursor (the ones a redo would bring back) and appends; undo and redo move the cursor
 * and return the step they land on, or null at either end.
 */
public class UndoRedoLinkedList<T> {

    private static class Node<T> {
        final T data;
        Node<T> prev;
        Node<T> next;

        Node(T data) {
            this.data = data;
        }
    }

    private Node<T> current;

    public UndoRedoLinkedList(T data) {
        // A null first step leaves the list empty, so undo, redo and getCurrentData all return
        // null until put is called.
        if (data != null) {
            put(data);
        }
    }

    public void put(T data) {
        Node<T> node = new Node<>(data);
        if (current != null) {
            current.next = node;
            node.prev = current;
        }
        current = node;
    }

    public T undo() {
        if (current == null || current.prev == null) {
            return null;
        }
        current = current.prev;
        return current.data;
    }

    public T redo() {
        if (current == null || current.next == null) {
            return null;
        }
        current = current.next;
        return current.data;
    }

    public T getCurrentData() {
        return current == null ? null : current.data;
    }

    /**
     * True when there is no earlier step to undo to.
     */
    public boolean isLeftBound() {
        return current == null || current.prev == null;
    }

    /**
     * True when there is no later step to redo to.
     */
    public boolean isRightBound() {
        return current == null || current.next == null;
    }

    /**
     * Only the cursor is dropped; the old nodes are left for garbage collection, and the next put
     * starts a fresh chain.
     */
    public void removeAll() {
        current = null;
    }
}
