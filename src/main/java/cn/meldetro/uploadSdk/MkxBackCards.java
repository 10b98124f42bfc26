package cn.meldetro.uploadSdk;

/**
 * Result of MkxServer.getDataWithTime and getDataWithUUID.
 */
public interface MkxBackCards
{
    /**
     * @param cards the recognised cards; null when the query failed
     */
    void onCardsBack(boolean success, MkxCard[] cards);
}
