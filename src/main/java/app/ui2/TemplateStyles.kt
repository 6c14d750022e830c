package app.ui2

/** The style set that `TemplateView.setStyles` takes; it reads no member, so none is declared. */
class TemplateStyles
