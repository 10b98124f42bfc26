// Stand-in for the card-scan SDK's UuidCardsCallback: passes a card query's result on.
package unnamed;

import cn.meldetro.uploadSdk.MkxBackCards;
import cn.meldetro.uploadSdk.MkxCard;

public class UuidCardsCallback implements UploadApp.CardsResult {
	private final MkxBackCards back;

	public UuidCardsCallback(MkxBackCards back) {
		this.back = back;
	}

	@Override
	public void onCards(boolean success, MkxCard[] cards) {
		back.onCardsBack(success, cards);
	}
}
