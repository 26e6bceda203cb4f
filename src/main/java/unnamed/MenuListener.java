package unnamed;

/** Told the index chosen in a MenuBuilder or Alerts popup. */
public interface MenuListener {
    void onMenuItem(int index);
}
