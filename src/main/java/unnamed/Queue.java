package unnamed;

/** A first-in first-out queue of a fixed capacity (a ring). */
public final class Queue {

    private final Object[] items;
    private int head;
    private int count;

    public Queue(int capacity) {
        this.items = new Object[capacity];
    }

    public int size() {
        return this.count;
    }

    /** The free slots. */
    public int remaining() {
        return this.items.length - this.count;
    }

    /** Adds at the tail; false when full. */
    public boolean add(Object o) {
        if (this.count == this.items.length) {
            return false;
        }
        this.items[(this.head + this.count) % this.items.length] = o;
        this.count++;
        return true;
    }

    /** Takes the head, or null when empty. */
    public Object poll() {
        if (this.count == 0) {
            return null;
        }
        Object o = this.items[this.head];
        this.items[this.head] = null;
        this.head = (this.head + 1) % this.items.length;
        this.count--;
        return o;
    }

    public void clear() {
        for (int i = 0; i < this.items.length; i++) {
            this.items[i] = null;
        }
        this.head = 0;
        this.count = 0;
    }
}
