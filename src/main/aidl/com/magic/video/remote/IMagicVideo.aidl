// Binder interface of the Moli video app's remote-control service, with the calls this app makes.
package com.magic.video.remote;

interface IMagicVideo {
    /** Plays episode eid (number num) of collection collectionId of video vid; title is shown. */
    void playVideo(int vid, int collectionId, int eid, int num, String title);
    /** Plays video vid. */
    void play(int vid);
    /** Resumes the paused player. */
    void resume();
    void pause();
    void close();
    void nextEpisode();
    void previousEpisode();
    /** 0-based episode of the current video. */
    void playEpisode(int episode);
    /** Opens item position of the list on screen. */
    void selectPosition(int position);
    void playCurrent();
    void playLastUpdate();
    void setCollected(boolean collected);
    void showDescription();
    void showRecommendation();
    List<String> getDefinitions();
    void setDefinition(int index);
    List<String> getDecoders();
    void setDecoder(int index);
    String getHistory();
    void deleteHistory(int index);
    String getCollectionList();
    void deleteCollection(int index);
    /** Seeks by seconds from the current position (negative: back). */
    void seekBy(int seconds);
    /** Seeks to this second. */
    void seekTo(int seconds);
    void openDetail(int vid);
    void showHistory();
    void showCollection();
    void finishPlayer();
    /** Live: plays the channel with this id. */
    void playChannel(String channelId);
    void previousChannel();
    void nextChannel();
    /** Id of the video playing now. */
    int getVideoId();
}
