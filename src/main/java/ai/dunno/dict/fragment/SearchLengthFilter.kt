package ai.dunno.dict.fragment

import android.text.InputFilter

// Caps search input at 5000 characters
class SearchLengthFilter : InputFilter.LengthFilter(
    5000
)
