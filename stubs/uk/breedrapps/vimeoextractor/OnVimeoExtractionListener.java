// Stand-in for the vimeoextractor library's OnVimeoExtractionListener (not served here): told the outcome of an extraction, on the main thread.
package uk.breedrapps.vimeoextractor;

public interface OnVimeoExtractionListener {

    void onSuccess(VimeoVideo video);

    void onFailure(Throwable throwable);
}
