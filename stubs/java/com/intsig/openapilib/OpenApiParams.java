// Stand-in for the CamCard open API's OpenApiParams: recognition options.
package com.intsig.openapilib;

public class OpenApiParams {
	public void setRecognizeLanguage(String language) {
	}

	public void setReturnCropImage(boolean returnCropImage) {
	}
}
