/*
 * Bounded LIFO stack over a LinkedList whose head is the top. Pushing onto a full stack drops and
 * returns the bottom element; otherwise push returns null. peek and pop on an empty stack throw
 * NoSuchElementException, and with capacity 0 the first push throws as well.
 */
package com.belvera.ui.widget.draft.model;

import java.util.LinkedList;

public class SizedStack<E> {

    LinkedList<E> items = new LinkedList<E>();

    int capacity;

    public SizedStack(int capacity) {
        this.capacity = capacity;
    }

    public E push(E e) {
        E element = null;
        if (items.size() == capacity) {
            element = items.removeLast();
            items.addFirst(e);
        } else {
            items.addFirst(e);
        }
        return element;
    }

    public int size() {
        return items.size();
    }

    public E peek() {
        return items.getFirst();
    }

    public E pop() {
        return items.pop();
    }

    public void clear() {
        items.clear();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

}
