package app.codes.tree;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/* Flat tree of keys made of ':'-terminated branches, stored as "{key} {value} " blocks */
public class CodeTree {
    
    /**
     * Keys are full paths like "a:b:". The TreeMap keeps them sorted, so every key under a prefix
     * follows it in one run, which listChildren relies on.
     */
    public TreeMap<String, String> entries = new TreeMap<String, String>();
    /**
     * Current focus: empty for the root, otherwise ending in ':'. lookup and put resolve against
     * it.
     */
    public String prefix = "";
    
    public int firstGroupNumber = 10000; //first number used for the keys of numbered child groups
    
    /**
     * Depth is the number of ':' separators, e.g. "a:b:" is 2 and "" is 0.
     */
    public static int countLevels(String s) { //count how many levels down we are in the tag system
        int c = 0;
        for (int i = 0; i < s.length(); i++)
            if (s.charAt(i) == ':') ++c;
        return c;
    }
    
    //read the content of the block that opens at ptr, up to its matching close
    public static String readBlock(String s, int ptr) {
        
        StringBuilder sb = new StringBuilder();
        
        // ptr must point at an opening '{'. The result excludes that brace and its match but keeps
        // nested braces; with no match it runs to the end.
        int c = 1;
        for (int i = ptr + 1; i < s.length(); i++) {
            
            if (s.charAt(i) == '}') --c;
            else if (s.charAt(i) == '{') ++c;
            
            if (c == 0) break;
            sb.append(s.charAt(i));
        }
        
        return sb.toString();
    }
    
    public CodeTree(){
        this.load(null);
    }
    
    //validate and load a value string for the tag system
    public boolean load(String v) {
        
        // Cleared first, so a rejected string leaves an empty tree focused at the root.
        prefix = "";
        entries.clear();
        
        boolean ok;
        
        if (v == null) ok = false;
        else { //validate string
            int c = 0;
            for (int i = 0; i < v.length(); i++) {
        
                if (v.charAt(i) == '}') --c;
                else if (v.charAt(i) == '{') ++c;
            }
            
            // Only the brace count is checked, not their order.
            ok = (c == 0); //all blocks are opened and closed
        }
        
        if (ok) {
            
            int ptr = 0;
            while (ptr < v.length()) {
            
                String key = readBlock(v, ptr);
                // Skips the key text, both braces and the space: "{a:} {v} " with ptr 0 and key
                // "a:" gives 5, the value's '{'.
                ptr += key.length() + 2 + 1;
                
                String val = readBlock(v, ptr);
                // Value "v" at 5 gives 9, the next key's '{'. This is the layout toString writes.
                ptr += val.length() + 3;
                
                entries.put(key, val);
            }
            
            return true;
        }
        
        return false;
    }
    
    
    public CodeTree(String s) {
        this.load(s);
    }
    
    
    //Returns full-text of all entries which make up the tag system, each key and value wrapped in braces
    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        for (Map.Entry e : entries.entrySet()) {

            sb.append("{");
            sb.append(e.getKey());
            sb.append("} {");
            sb.append(e.getValue());
            sb.append("} ");
        }

        return sb.toString();
    }
    
    //Retrieve the value for a specific key, specified as a set of branches down the tag tree
    public String lookup(String def, String... branch) {
        
        String key = prefix;
        for (String s : branch) key += (s + ":");
        
        if (entries.containsKey(key)) return entries.get(key);
        else return def;
    }
    
    //Focus on the branch given from the root of the tag tree, adding a group if not present
    public void enterGroup(String... branch) {
        
        // Always resolves from the root. At least one branch is required; an empty first branch
        // leaves the focus at the root.
        prefix = "";
        if (branch[0].length() == 0) return;
        
        for (String s : branch) prefix += (s + ":");
        // The value "group" is what marks a key as a group rather than a leaf.
        if (!entries.containsKey(prefix)) entries.put(prefix, "group");
    }
    
    //Return the list of immediate children of the current focus.
    public ArrayList<String> listChildren() {
        
        String s = this.prefix;
        ArrayList<String> children = new ArrayList<String>();
        
        int above, below;
        
        String k;
        k = "";
        // The scan starts just below the focus key; at the root it covers the whole map.
        if (!s.equals("")) k = s.substring(0, s.length() - 1);
        
        above = countLevels(s);
        
        while (true) {
            
            k = entries.higherKey(k);
            
            if (k == null) break;
            else if (!k.startsWith(s)) break;
            
            below = countLevels(k);
            // Only keys one level deeper are kept, as full paths without the trailing ':', e.g.
            // focus "a:" yields "a:b". Leaves are included.
            if (below == above + 1)
                children.add(k.substring(0, k.length() - 1));
        }
        
        return children;
    }
    
    //Put a value string corresponding to a leaf node with respect to the current prefix
    public void put(String val, String... branch) {
        
        String key = prefix;
        for (String s : branch) key += (s + ":");
        entries.put(key, val);
    }
}
