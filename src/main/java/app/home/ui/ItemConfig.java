/*
 * Holds one widget's id, display label and horizontal and vertical sizes, with defaults that stay
 * in place when nothing else is set.
 */
package app.home.ui;

public class ItemConfig {
    public int widgetId = -1;
    public String label = "null";
    public int horizontal = 100;
    public int vertical = 30;

    public ItemConfig() {
    }

    public ItemConfig(int widgetId, String text) {
        this.widgetId = widgetId;

        // With null text the label keeps the literal default "null".
        if (text == null) return;

        // Curly braces become parentheses, so "a{b}" is stored as "a(b)"; other characters pass
        // through unchanged.
        StringBuilder cleaned = new StringBuilder(text);
        for (int i = 0; i < cleaned.length(); i++){
            char c = cleaned.charAt(i);
            char replacement;
            switch (c){
                case '{':
                    replacement = '(';
                    break;
                case '}':
                    replacement = ')';
                    break;
                default:
                    continue;
            }
            cleaned.setCharAt(i, replacement);
        }
        this.label = cleaned.substring(0);
    }
}
