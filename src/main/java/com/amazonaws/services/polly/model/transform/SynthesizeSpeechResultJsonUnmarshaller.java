/*
 * Builds a SynthesizeSpeechResult from an HTTP response. The body becomes the audio stream, and
 * two headers supply the content type and the request character count.
 */
package com.amazonaws.services.polly.model.transform;

import com.amazonaws.services.polly.model.SynthesizeSpeechResult;

import com.amazonaws.transform.JsonUnmarshallerContext;
import com.amazonaws.transform.Unmarshaller;
import com.amazonaws.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class SynthesizeSpeechResultJsonUnmarshaller implements Unmarshaller<SynthesizeSpeechResult, JsonUnmarshallerContext> {

    /**
     * Created on the first getInstance call and handed back unchanged on every later call.
     */
    private static SynthesizeSpeechResultJsonUnmarshaller instance;

    public static SynthesizeSpeechResultJsonUnmarshaller getInstance() {
        if (instance == null)
            instance = new SynthesizeSpeechResultJsonUnmarshaller();
        return instance;
    }

    @Override
    public SynthesizeSpeechResult unmarshall(JsonUnmarshallerContext response) throws Exception {
        SynthesizeSpeechResult result = new SynthesizeSpeechResult();

        // The whole body is copied into a byte array, so the returned stream reads from memory and
        // not from the connection. A null body leaves the audio stream unset.
        InputStream is = response.getHttpResponse().getContent();
        if (is != null) {
            byte[] bytes = IOUtils.toByteArray(is);
            result.setAudioStream(new ByteArrayInputStream(bytes));
        }
        if (response.getHeader("Content-Type") != null) {
            result.setContentType(response.getHeader("Content-Type"));
        }
        if (response.getHeader("x-amzn-RequestCharacters") != null) {
            // A header that is not a decimal integer makes Integer.valueOf throw
            // NumberFormatException, which then propagates out of unmarshall.
            result.setRequestCharacters(Integer.valueOf(response.getHeader("x-amzn-RequestCharacters")));
        }

        return result;
    }

}
