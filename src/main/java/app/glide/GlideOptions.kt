package app.glide

typealias GlideOptions = com.bumptech.glide.request.RequestOptions
