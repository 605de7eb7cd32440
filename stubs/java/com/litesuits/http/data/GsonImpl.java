// Replacement for LiteHttp written for this project: marker for the JSON convertor setting;
// StringRequest returns text, so no JSON library is used.
package com.litesuits.http.data;

public class GsonImpl {
}
