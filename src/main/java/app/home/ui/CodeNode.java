package app.home.ui;

import android.graphics.Color;

import app.codes.tree.CodeTree;
import java.util.LinkedHashMap;
import java.util.Map;

import pochi.sorceryhome.AppData;

//A folder node of the code tree
public class CodeNode{
    
    public Map<String, CodeNode> children;
    public String code;
    public String name = "";
    public int color;
    public boolean defaultColor = true;
    public CodeNode parent;
    public final AppData data;
    
    //Restores this node and its child groups from the tree at its current prefix;
    //a custom color is stored as a hexadecimal string.
    public void loadFrom(CodeTree codeTree) {            
        
        code = codeTree.lookup("", "code");
        String savedName = codeTree.lookup("", "name");
        // The saved name is kept only if entryFor finds it; otherwise name keeps its current
        // value.
        if (this.data.entryFor(savedName) != null) name = savedName;
        
        String savedColor = codeTree.lookup(null, "color");
        if (savedColor != null) {
            // Stored without '#'. Integer.toHexString of 0xFF336699 gives "ff336699", parsed as
            // "#ff336699".
            color = Color.parseColor("#" + savedColor);
            defaultColor = false;
        }
        // Children are full paths, e.g. "10000" or "10000:10001", and include leaves such as
        // "code".
        for (String childPath : codeTree.listChildren()) {
            // Back to the root so the full path resolves, and because the recursion below moves
            // the focus. The focus is not restored afterwards.
            codeTree.prefix = "";
            // Leaves such as "code" and "name" are skipped; only "group" values become nodes.
            if (codeTree.lookup(null, childPath).equals("group")) {
                codeTree.enterGroup(childPath);
                CodeNode node = new CodeNode(this, "");
                node.loadFrom(codeTree);
                // Added after loading, because the parent's map is keyed by the code that loadFrom
                // reads.
                node.addToParent();
            }
        }
    }
    
    //Writes this node, and its children under numbered child groups, into the tree at its current prefix
    public void saveTo(CodeTree codeTree) {
        
        codeTree.put(code, "code");
        
        codeTree.put(name, "name");
        
        if (!defaultColor) {
            codeTree.put(Integer.toHexString(color), "color");
        }
        
        if (children != null) {
            
            int i = 0;
            for (CodeNode child : children.values()) {
                
                // Children are numbered in insertion order from firstGroupNumber, e.g. 10000,
                // 10001. Equal-length digits make sorted key order match this order on reload.
                String tag = String.valueOf(codeTree.firstGroupNumber + i);
                
                for (String s : new String[] {tag}) codeTree.prefix += (s + ":");
                
                if (!codeTree.entries.containsKey(codeTree.prefix)) {
                    codeTree.entries.put(codeTree.prefix, "group");
                }
                
                child.saveTo(codeTree);
                
                if (codeTree.prefix.length() > 0) {
                    
                    //drop the last segment of the prefix, going back to this node's level
                    int from = 0, lastStart = 0;
                    while (true) {
                        
                        // For "a:b:" this ends with lastStart 2, leaving "a:", the node's own
                        // level.
                        int next = codeTree.prefix.indexOf(":", from) + 1;
                        
                        if (next != 0) lastStart = from;
                        
                        if (next == 0) {
                            codeTree.prefix = codeTree.prefix.substring(0, lastStart);
                            break;
                        }
                        
                        from = next;
                    }
                }
                ++i;
            }
            
        }
    }
    
    //new child node of parent, sharing its app data and starting with the accent color
    public CodeNode(CodeNode parent, String code) {
        
        this.parent = parent;
        this.data = parent.data;
        this.code = code;
        
        // Starts with the accent color; defaultColor stays true until a saved color is loaded.
        this.color = this.data.accentColor;
    }
    
    /**
     * Root node: no parent, and code is null until set.
     */
    public CodeNode(AppData app) {
        
        this.data = app;
    }
    
    public void addToParent() {
        
        if (this.parent.children == null) {
            
            this.parent.children = new LinkedHashMap();
        }
        // A sibling with the same code is replaced.
        this.parent.children.put(code, this);
    }
    
    public CodeNode child(String name) {
        
        if (this.children == null) {
            
            this.children = new LinkedHashMap();
        }
        // Returns null when no child has that code.
        return this.children.get(name);
    }
}
