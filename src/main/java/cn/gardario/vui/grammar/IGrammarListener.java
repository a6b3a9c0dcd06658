package cn.gardario.vui.grammar;

/** Told of grammar model compiling and loading. */
public interface IGrammarListener {
    void onModelCompile();

    void onModelCompileDone();

    void onResetModelStart(String tag);

    void onResetModelDone(String tag);

    /** Gives the path of the model to load for tag; path is the one found. */
    String onInitModel(String tag, String path, boolean prebuilt);
}
