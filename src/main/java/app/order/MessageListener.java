package app.order;

// Receives the item that a search result tap delivers
public interface MessageListener {
    void onMessage(String item);
}
