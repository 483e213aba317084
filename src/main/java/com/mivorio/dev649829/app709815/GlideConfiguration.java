package com.mivorio.dev649829.app709815;

import com.bumptech.glide.d.a;
import com.bumptech.glide.f_2;

public class GlideConfiguration implements a {

    @Override
    public void a(f_2 builder) {
        // PREFER_ARGB_8888 keeps full 32-bit color at four bytes per pixel.
        builder.g =
                com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
    }
}
