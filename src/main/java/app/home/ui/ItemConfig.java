package app.home.ui;

/**
 * Without arguments the defaults apply: label "null", horizontal 100, vertical 30.
 */
public class ItemConfig {
    public int position = -1;
    public String label = "null";
    public int horizontal = 100;
    public int vertical = 30;

    public ItemConfig() {
    }

    public ItemConfig(int pos, String text) {
        this.position = pos;

        // A null text keeps the default label "null".
        if (text == null) return;

        // Only braces are changed, to parentheses. For example "a{b}" becomes "a(b)".
        StringBuilder action = new StringBuilder(text);
        for (int i = 0; i < action.length(); i++){
            char c = action.charAt(i);
            char o;
            switch (c){
                case '{':
                    o = '(';
                    break;
                case '}':
                    o  = ')';
                    break;
                default:
                    continue;
            }
            action.setCharAt(i, o);
        }
        this.label = action.substring(0);
    }
}
