package com.amazonaws.services.polly.model.transform;

import com.amazonaws.services.polly.model.SynthesizeSpeechResult;

import g.b.b0.c;
import g.b.b0.n_2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class SynthesizeSpeechResultJsonUnmarshaller implements n_2<SynthesizeSpeechResult, c> {

    private static SynthesizeSpeechResultJsonUnmarshaller instance;

    /**
     * The lazy check is not synchronized, so two threads may each build an instance.
     */
    public static SynthesizeSpeechResultJsonUnmarshaller getInstance() {
        if (instance == null)
            instance = new SynthesizeSpeechResultJsonUnmarshaller();
        return instance;
    }

    @Override
    public SynthesizeSpeechResult unmarshall(c response) {
        SynthesizeSpeechResult result = new SynthesizeSpeechResult();

        // The whole body is read into memory here, so the audio stream handed back is never tied
        // to the open connection.
        InputStream is = response.b().b();
        if (is != null) {
            byte[] bytes = g.b.c0.n_2.a(is);
            result.setAudioStream(new ByteArrayInputStream(bytes));
        }
        if (response.a("Content-Type") != null) {
            result.setContentType(response.a("Content-Type"));
        }
        // A non-numeric header value makes Integer.valueOf throw, failing the whole unmarshall.
        if (response.a("x-amzn-RequestCharacters") != null) {
            result.setRequestCharacters(Integer.valueOf(response.a("x-amzn-RequestCharacters")));
        }

        return result;
    }

}
