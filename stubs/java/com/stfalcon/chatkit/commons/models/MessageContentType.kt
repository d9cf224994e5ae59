// Stand-in for ChatKit's (com.stfalcon.chatkit, not served) marker of messages with a custom content type.
package com.stfalcon.chatkit.commons.models

interface MessageContentType : IMessage
